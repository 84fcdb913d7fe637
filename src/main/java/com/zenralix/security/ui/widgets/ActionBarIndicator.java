package com.zenralix.security.ui.widgets;

/**
 * The bottom-bar button under the name the keyguard screens use; its label is its text.
 */
public class ActionBarIndicator extends ActionBarButton {

	ActionBarIndicator(BottomBarView owner) {
		super(owner);
	}

	/**
	 * Returns ActionBarItem, so further chained calls see only its setters.
	 */
	public final ActionBarItem setLabel(int stringRes) { return setText(stringRes); }
}
