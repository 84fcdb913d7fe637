/*
 * Applies the stealth checkbox to the pattern view, commits it under pattern_stealth_enable,
 * broadcasts the configuration and shows a long toast for on or off.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.observer.ConfigurationReceiver;

final class StealthToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	StealthToggleListener(final KeyguardViewPattern pattern) {
		super();
		this.pattern=pattern;		
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean flag=pattern.prefs.getBoolean("pattern_stealth_enable", false); 
		// An event equal to the stored value (default false) returns at once, so nothing is saved,
		// broadcast or toasted when the setting is unchanged.
		if (isChecked==flag)
			return;
		pattern.patternView.setInStealthMode(isChecked);
		pattern.prefs.edit().putBoolean("pattern_stealth_enable", isChecked).commit();
		ConfigurationReceiver.broadcastConfiguration(pattern.getContext());
		if (isChecked) {
			Toast.makeText(pattern.getContext(),
					R.string.Keyguard_Invisible_On,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(pattern.getContext(),
					R.string.Keyguard_Invisible_Off,
					Toast.LENGTH_LONG).show();
		}
	}

	final KeyguardViewPattern pattern;
}
