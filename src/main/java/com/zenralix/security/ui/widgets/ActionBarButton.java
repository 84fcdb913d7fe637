package com.zenralix.security.ui.widgets;

/**
 * A text button of the bottom bar (BottomBarView.createButton). Its colour is the text colour.
 */
public class ActionBarButton extends ActionBarItem {

	ActionBarButton(BottomBarView owner) {
		super(owner);
	}

	/**
	 * The colour for the view's current state, such as pressed or disabled.
	 */
	public final int getColor() { return this.view.getCurrentTextColor(); }

	public final void setColor(int color) { this.view.setTextColor(color); }
}
