/*
 * Handles pattern entry on the unlock screen. A finished pattern of four or more cells is encoded
 * and submitted with the stealth flag. Every finished pattern, short or not, schedules the shared
 * clear task one second later, and a pattern reset cancels that pending clear.
 */
package com.zenralix.security.keyguard.keyguardviews;

import java.util.List;

final class PatternUnlockListener implements PatternCallback {
	PatternUnlockListener(KeyguardViewPattern keyguardviewpattern) {
		super();
		pattern=keyguardviewpattern;
	}

	@Override
	public final void onPatternReset() {
		pattern.getHandler().removeCallbacks(pattern.clearPatternTask);
		pattern.patternView.setDisplayMode(PatternDisplayMode.Correct);
	}

	@Override
	public final void onPatternChanged(List list) {
		KeyguardViewPattern.vibrateIfEnabled(pattern);
		if (list.size()>=4){
			pattern.patternView.setDisplayMode(PatternDisplayMode.Correct);
		}
	}

	@Override
	public final void onPatternEntered(List list) {
		if (list.size()>=4){
			pattern.submitPattern(pattern.encodePattern(list), pattern.patternView.isInStealthMode());
		}
		pattern.getHandler().postDelayed(pattern.clearPatternTask,
				1000L);
	}

	final KeyguardViewPattern pattern;
}
