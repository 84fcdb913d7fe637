package com.zenralix.security.ui.widgets;

import android.view.LayoutInflater;

import com.zenralix.security.LayoutIds2;

/**
 * The message with a spinner that covers the list while it loads.
 */
final class MessageView extends EmptyView {

	MessageView(AbsListViewContainer owner, LayoutInflater inflater) {
		super(owner, inflater, LayoutIds2.messageView);
	}
}
