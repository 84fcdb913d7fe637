package com.zenralix.security.ui.widgets;

/**
 * Called with the item whose value has changed.
 */
public interface ActionBarItemListener
{
	void onValueChanged(ActionBarItem item);
}
