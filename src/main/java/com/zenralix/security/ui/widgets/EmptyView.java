/*
 * Inflates a layout without a parent and fills its text and icon from a ListItem, hiding the icon
 * view when the item has none; MessageView reuses it with another layout.
 */
package com.zenralix.security.ui.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.ViewIds;

/**
 * Shows a text, and an icon if there is one, where the list has no entries.
 */
class EmptyView extends BaseView {

	EmptyView(AbsListViewContainer owner, LayoutInflater inflater) {
		this(owner, inflater, WidgetLayouts.emptyView);
	}

	EmptyView(AbsListViewContainer owner, LayoutInflater inflater, int layout) {
		super(owner.getContext());
		this.view = inflater.inflate(layout, null);
	}

	final void setItem(ListItem item) {
		((TextView) this.view.findViewById(ViewIds.itemText)).setText(item.text);
		ImageView icon = (ImageView) this.view.findViewById(ViewIds.itemIcon);
		icon.setImageDrawable(item.icon);
		// GONE rather than INVISIBLE, so a missing icon takes no space.
		icon.setVisibility(item.icon == null ? View.GONE : View.VISIBLE);
	}
}
