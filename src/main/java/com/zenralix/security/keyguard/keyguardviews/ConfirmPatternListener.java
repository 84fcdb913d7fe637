/*
 * Handles the confirmation pass of pattern setup. Every cell change runs the vibration helper and
 * switches to Correct mode once four cells are drawn. A finished pattern of four or more cells is
 * encoded and compared with the code from the first pass. A match submits that code with an empty
 * second argument and the stealth flag; a mismatch or a short pattern schedules the shared clear
 * task one second later.
 */
package com.zenralix.security.keyguard.keyguardviews;

import java.util.List;

final class ConfirmPatternListener implements PatternCallback {
	final KeyguardViewPattern pattern;
	final String expectedCode;

	ConfirmPatternListener(KeyguardViewPattern keyguardviewpattern,String str) {
		super();
		pattern=keyguardviewpattern;	
		expectedCode=str;
	}

	@Override
	public final void onPatternReset() {
		// Cancels a pending delayed clear so it cannot wipe the attempt now starting.
		pattern.getHandler().removeCallbacks(pattern.clearPatternTask);
		pattern.patternView.setDisplayMode(PatternDisplayMode.Correct);
	}

	@Override
	public final void onPatternChanged(List list) {
		KeyguardViewPattern.vibrateIfEnabled(pattern);
		if(list.size()>= 4)
		{
			this.pattern.patternView.setDisplayMode(PatternDisplayMode.Correct);
		}//end-if
	}

	@Override
	public final void onPatternEntered(List cells) {
		if (cells.size()<4)
		{
			this.pattern.getHandler().postDelayed(this.pattern.clearPatternTask,
					1000L);
		}
		else
		{
			String code=this.pattern.encodePattern(cells);
			if (!code.equals(expectedCode))
			{
				this.pattern.patternView.setDisplayMode(PatternDisplayMode.Wrong);
				this.pattern.getHandler().postDelayed(this.pattern.clearPatternTask,
						1000L);
			}
			else
			{
				this.pattern.submitPatternWithQuestion(expectedCode, "",
						this.pattern.patternView.isInStealthMode());
			}//end-if
		}//end-if
	}

}
