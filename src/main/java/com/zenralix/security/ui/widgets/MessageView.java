package com.zenralix.security.ui.widgets;

import android.view.LayoutInflater;

import com.zenralix.security.WidgetLayouts;

/**
 * The message with a spinner that covers the list while it loads.
 */
final class MessageView extends EmptyView {

	MessageView(AbsListViewContainer owner, LayoutInflater inflater) {
		// Uses its own layout, which must hold the same itemText and itemIcon ids for setItem.
		super(owner, inflater, WidgetLayouts.messageView);
	}
}
