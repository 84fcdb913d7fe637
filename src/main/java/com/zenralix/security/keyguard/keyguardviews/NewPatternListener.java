/*
 * Handles the first pass of pattern setup. Every cell change runs the vibration helper and
 * switches to Correct mode at four cells. A finished pattern of four or more cells is encoded and
 * passed to startConfirmStep, then the view is redrawn; a shorter one is cleared after one second.
 */
package com.zenralix.security.keyguard.keyguardviews;

import java.util.List;

final class NewPatternListener implements PatternCallback {
	final KeyguardViewPattern pattern;

	NewPatternListener(KeyguardViewPattern keyguardviewpattern) {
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
		if(list.size()>= 4)
		{
			pattern.patternView.setDisplayMode(PatternDisplayMode.Correct);
		}//end-if
	}

	@Override
	public final void onPatternEntered(List cells) {
		if (cells.size()<4)
		{
			pattern.getHandler().postDelayed(this.pattern.clearPatternTask,
					1000L);
		}
		else
		{
			KeyguardViewPattern.startConfirmStep(this.pattern, this.pattern.encodePattern(cells));
			this.pattern.invalidate();
		}//end-if
	}

}
