package com.zenralix.security.ui.widgets;

/**
 * Called with the item that was clicked.
 */
public interface ActionBarItemListener
{
	void onActionClick(ActionBarItem item);
}
