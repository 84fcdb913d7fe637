/*
 * Sets up a CheckBox whose three constructors each give it the check_switch drawable as its button
 * and a minimum width of 56 dp in pixels.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zenralix.privacy.R;
import com.zenralix.security.util.DeviceInfo;

public class Switch extends CheckBox {
	public Switch(Context context) {
		super(context);
		setButtonDrawable(R.drawable.check_switch);
		// The int cast truncates the result of DeviceInfo.dpToPx for 56.0f.
		setMinWidth((int) DeviceInfo.dpToPx(context, 56.0f));
	}

	/**
	 * Both settings run after super(), so they replace any button or minWidth that the attrs
	 * supply.
	 */
	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(R.drawable.check_switch);
		setMinWidth((int) DeviceInfo.dpToPx(context, 56.0f));
	}

	/**
	 * defStyle goes to CheckBox unchanged, and the same two settings then override it.
	 */
	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setButtonDrawable(R.drawable.check_switch);
		setMinWidth((int) DeviceInfo.dpToPx(context, 56.0f));
	}

}
