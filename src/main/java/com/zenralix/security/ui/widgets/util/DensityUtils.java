package com.zenralix.security.ui.widgets.util;

import android.content.Context;

import com.zenralix.security.util.DeviceInfo;

/**
 * dp to pixels for the widgets; DeviceInfo does the work.
 */
public final class DensityUtils {
	public static float dpToPx(Context context, float dp) {
		return DeviceInfo.dpToPx(context, dp);
	}

	/**
	 * Same as dpToPx. Both pass straight to DeviceInfo.
	 */
	public static float dipToPx(Context context, float dp) {
		return DeviceInfo.dpToPx(context, dp);
	}
}
