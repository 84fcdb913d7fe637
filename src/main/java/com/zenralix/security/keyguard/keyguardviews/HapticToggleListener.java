/*
 * Applies the checkbox state to the pattern view's haptic and tactile feedback, commits it under
 * vibratte_enable, then broadcasts the configuration; commit is synchronous, so the value is
 * stored before the broadcast goes out.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.widget.CompoundButton;

import com.zenralix.privacy.service.observer.ConfigurationReceiver;

final class HapticToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	HapticToggleListener(final KeyguardViewPattern pattern) {
		super();
		this.pattern=pattern;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		pattern.patternView.setHapticFeedbackEnabled(isChecked);
		pattern.patternView.setTactileFeedbackEnabled(isChecked);
		pattern.prefs.edit().putBoolean("vibratte_enable", isChecked).commit();
		ConfigurationReceiver.broadcastConfiguration(pattern.getContext());
	}

	final KeyguardViewPattern pattern;
}
