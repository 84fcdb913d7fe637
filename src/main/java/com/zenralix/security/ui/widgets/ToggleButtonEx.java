package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the layouts; it is the Switch.
 */
public class ToggleButtonEx extends Switch {

	public ToggleButtonEx(Context context, AttributeSet attrs) {
		// Adds nothing to Switch and takes the same layout attributes.
		super(context, attrs);
	}
}
