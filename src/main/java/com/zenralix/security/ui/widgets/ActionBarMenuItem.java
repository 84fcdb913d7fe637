package com.zenralix.security.ui.widgets;

import android.view.Gravity;
import android.view.View;

import com.zenralix.privacy.R;
import com.zenralix.security.ui.widgets.util.DensityUtils;

/**
 * A text entry of the bar's overflow menu. A click closes the menu, then calls the listener.
 */
public class ActionBarMenuItem extends ActionBarItem {

	ActionBarMenuItem(ActionBarHost owner) {
		super(owner);
		this.view.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) DensityUtils.dpToPx(owner.getContext(), 16.0F);
		this.view.setPadding(padding, 0, padding, 0);
	}

	/**
	 * Style 2 marks an entry that cannot be undone (destroy): its text shows in the warning colour.
	 */
	public final ActionBarMenuItem setStyle(int style) {
		// Any style but 2, including what setShowAsAction passes, gives the plain bar colour.
		this.view.setTextColor(this.view.getResources().getColor(
				style == 2 ? R.color.widgets_warning_text : R.color.widgets_bar_text));
		return this;
	}

	public final ActionBarMenuItem setShowAsAction(int style) { return setStyle(style); }

	/**
	 * Closes the menu before the listener runs, so a listener may reopen it. owner is the
	 * ActionBarHost the constructor took.
	 */
	@Override
	public void onClick(View v) {
		((ActionBarHost) this.owner).setMenuOpen(false);
		super.onClick(v);
	}
}
