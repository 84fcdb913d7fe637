package com.zenralix.security.ui.widgets;

import android.graphics.drawable.Drawable;

/**
 * The text and icon that an EmptyView or MessageView shows.
 */
final class ListItem {
	CharSequence text;
	Drawable icon;

	/**
	 * Both arguments are ignored. text and icon start null, so EmptyView hides the icon until one
	 * is set.
	 */
	ListItem(AbsListViewContainer owner, byte unused) {
	}
}
