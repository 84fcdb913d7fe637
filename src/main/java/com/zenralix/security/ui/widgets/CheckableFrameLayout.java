/*
 * Frame layout that keeps a checked flag and adds the platform checked state to its drawable
 * state, so state-list drawables can show the checked look. Because it implements Checkable, a
 * list view's choice mode can check it.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean checked;

	public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for the checked state, which is merged in only while checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked)
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		return drawableState;
	}

	public void setChecked(boolean checked) {
		// refreshDrawableState makes the view rebuild its state through onCreateDrawableState, so
		// the change is drawn at once.
		this.checked = checked;
		refreshDrawableState();
	}

	public boolean isChecked() {
		return checked;
	}

	public void toggle() {
		setChecked(!checked);
	}

}
