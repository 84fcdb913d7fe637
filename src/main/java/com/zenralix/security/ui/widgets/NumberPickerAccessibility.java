/*
 * Wraps an optional NumberPickerNodeProvider for a NumberPicker and forwards accessibility events
 * and focus requests to it. Below API level 16 no provider is created, so both calls do nothing
 * and requestAccessibilityFocus returns false.
 */
package com.zenralix.security.ui.widgets;

import android.os.Build;

final class NumberPickerAccessibility {
	final NumberPicker picker;
	NumberPickerNodeProvider provider;

	private NumberPickerAccessibility(NumberPicker picker) {
		this.picker = picker;
		if (Build.VERSION.SDK_INT >= 16) {
			this.provider = new NumberPickerNodeProvider(picker);
		}
	}

	NumberPickerAccessibility(NumberPicker picker, byte unused) {
		this(picker);
	}

	public final void sendEvent(int virtualViewId, int eventType) {
		if (this.provider != null) {
			this.provider.sendEventForVirtualView(virtualViewId, eventType);
		}
	}

	public final boolean requestAccessibilityFocus(int virtualViewId) {
		boolean ret;
		if (this.provider != null) {
			// 64 is the accessibility-focus action.
			ret = this.provider.performAction(virtualViewId, 64, null);
		} else {
			ret = false;
		}
		return ret;
	}
}
