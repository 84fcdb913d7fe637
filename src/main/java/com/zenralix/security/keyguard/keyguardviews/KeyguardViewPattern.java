/*
 * Pattern keyguard panel driven by step: 0 unlocks an existing pattern, 1 draws a new one and 2
 * confirms it. The constructor picks unlock or setup mode, and each mode installs its own
 * LockPatternView listener; those listener classes receive this view and can use the static
 * helpers here. updateViews and getActionLabel follow step, and submit acts as the zoom or reset
 * button. The haptic and stealth toggles start from the default preferences.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.utility.NfcUtils;
import com.zenralix.security.ui.widgets.ToggleButtonEx;

import java.util.List;

public abstract class KeyguardViewPattern
 extends AbsKeyguardView {
	Runnable clearPatternTask;
	int step;
	private int patternSize;
	LockPatternView patternView;
	Vibrator vibrator;
	long[] vibratePattern;
	private ToggleButtonEx stealthToggle;
	ToggleButtonEx hapticToggle;
	private boolean fixed;
	SharedPreferences prefs;
	private TextView tipView;
	private String unlockTip;
	private String tipText;
	private ImageView page1View;
	private ImageView page2View;
	private View detailPage;

	public KeyguardViewPattern(Context context, boolean setup, boolean fixed, int units) {
		super(context);
		// Android reads this array as alternating off and on times: wait 100 ms, vibrate 50 ms,
		// wait 100 ms, vibrate 50 ms.
		this.vibratePattern = new long[] { 100L, 50L, 100L, 50L };
		this.step = 0;
		this.patternSize = 0;
		this.fixed = false;
		this.clearPatternTask = new ClearPatternTask(this);
		this.fixed = fixed;
		LayoutInflater.from(context).inflate(R.layout.keyguard_pattern, this);
		this.unlockTip = context.getString(R.string.Keyguard_Tips_Pattern_Unlock);

		this.vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		this.detailPage = findViewById(R.id.pagedetail);
		this.page1View = ((ImageView) findViewById(R.id.page1));
		this.page2View = ((ImageView) findViewById(R.id.page2));
		this.tipView = ((TextView) findViewById(R.id.pageTip));
		this.patternView = ((LockPatternView) findViewById(R.id.pattern));
		this.hapticToggle = ((ToggleButtonEx) findViewById(R.id.haptic));
		this.stealthToggle = ((ToggleButtonEx) findViewById(R.id.stealth));
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences (context);
		this.patternView.setStealthMode (this.prefs.getBoolean("pattern_stealth_enable", false));
		this.hapticToggle.setOnCheckedChangeListener (new HapticToggleListener (this));
		this.hapticToggle.setChecked(this.prefs.getBoolean("vibratte_enable", false));
		
		this.stealthToggle.setOnCheckedChangeListener (new StealthToggleListener (this));
		this.stealthToggle.setChecked(this.prefs.getBoolean("pattern_stealth_enable", false));
		
		if (!setup) {
			this.detailPage.setVisibility(View.INVISIBLE);
			
			// Unlock grids outside 3 to 5 fall back to 3, so a stored 7 draws a 3x3 grid.
			if (units < 3 || units > 5) {
				units = 3;
			}
			this.patternView.setGridSize(units);
			this.patternView.clearPattern();
			this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
			this.patternView.setOnPatternListener(new PatternUnlockListener(this));
			
			this.updateViews();
		} else {
			// In setup mode, units is kept as the size to return to on reset; 0 means start from
			// the default 3x3 grid.
			this.patternSize = units;
			
			if (this.patternSize == 0) {				
				this.restartFirstStep ();
			} else {
				this.resetWithSize(this.patternSize);
			}
		}
		
		this.tipText = context.getString(R.string.private_tips_pattern_unlock);
		// The NFC line is appended only to tipText, which showHint displays, and not to unlockTip.
		if (NfcUtils.isNfcSupported(context)) {
			this.tipText += '\n' + context.getString(R.string.private_tips_nfc_fast_unlock);
		}
	}

	private void resetWithSize(int units) {
		// Order matters here: restartFirstStep forces a 3x3 grid, and the next call replaces it
		// with the requested size.
		restartFirstStep();
		this.patternView.setGridSize(units);
	}

	private void restartFirstStep() {
		// step must be set before updateViews runs, because updateViews and getActionLabel read it
		// to pick the page indicators and the button label.
		this.step = 1;
		invalidate();
		if (this.patternView != null) {
			this.patternView.setGridSize(3);
		}
		this.patternView.clearPattern();
		this.patternView.setDisplayMode(PatternDisplayMode.Wrong);
		this.patternView.setOnPatternListener(new NewPatternListener(this));
		updateViews();
	}

	// Moves to the confirmation step once the first pattern has been drawn
	static void startConfirmStep(KeyguardViewPattern pattern, String firstPattern) {
		// The first pattern is handed to ConfirmPatternListener rather than kept in a field of
		// this view.
		pattern.step = 2;
		pattern.invalidate();
		pattern.patternView.clearPattern();
		pattern.patternView.setDisplayMode(PatternDisplayMode.Correct);
		pattern.patternView.setOnPatternListener(new ConfirmPatternListener(pattern, firstPattern));
		pattern.updateViews();
	}

	static void vibrateIfEnabled(KeyguardViewPattern pattern) {
		// The haptic toggle, seeded from the vibratte_enable preference, decides whether feedback
		// plays; a repeat index of -1 plays the pattern once.
		if (pattern.hapticToggle.isChecked()) {
			pattern.vibrator.vibrate(pattern.vibratePattern, -1);
		}
	}

	public abstract void submitPattern(String code, boolean stealth);
	public abstract void submitPatternWithQuestion(String code, String question, boolean stealth);

	public final String encodePattern(List pattern) {
		return this.patternView.patternToString(pattern);
	}

	final void updateViews() {		
		// Step 0 hides the page indicators and both toggles and shows the unlock tip; steps 1 and
		// 2 enable only the indicator of the current page.
		if (this.step == 0)
		{
			this.detailPage.setVisibility(View.VISIBLE);
			this.page1View.setVisibility(View.INVISIBLE);
			this.page2View.setVisibility(View.INVISIBLE);
			this.hapticToggle.setVisibility(View.INVISIBLE);
			this.stealthToggle.setVisibility(View.INVISIBLE);
			this.tipView.setVisibility(View.VISIBLE);
			this.tipView.setText(this.unlockTip);
		}
		else if (this.step == 1) {
			this.detailPage.setVisibility(View.VISIBLE);
			this.page1View.setImageLevel(0);
			this.page1View.setEnabled(true);
			this.page2View.setImageLevel(1);
			this.page2View.setEnabled(false);
			this.tipView.setText(R.string.Keyguard_Pattern_First);
		} else {
			this.detailPage.setVisibility(View.VISIBLE);
			this.page1View.setEnabled(false);
			this.page1View.setImageLevel(0);
			this.page2View.setEnabled(true);
			this.page2View.setImageLevel(1);
			this.tipView.setText(R.string.Keyguard_Pattern_Second);
		}
	}

	public final void setPatternEnabled(boolean enabled) {
		this.patternView.setEnabled(enabled);
	}

	@Override
	public void showHint() {
		// Shows tipText, including the NFC line when it is supported, and hides the page
		// indicators and the haptic toggle; the stealth toggle's visibility is left unchanged.
		this.detailPage.setVisibility(View.VISIBLE);

		this.page1View.setVisibility(View.INVISIBLE);
		this.page2View.setVisibility(View.INVISIBLE);
		this.hapticToggle.setVisibility(View.INVISIBLE);
		
		this.tipView.setVisibility(View.VISIBLE);
		this.tipView.setText(this.tipText);
	}

	@Override
	public final int getActionLabel() {
		// Step 2 offers reset, step 1 offers zoom only when the size is not fixed, and every other
		// case returns 0.
		if (this.step != 2)
		{
			return (this.step == 1 && !this.fixed) ? R.string.Keyguard_Pattern_Zoom : 0;
		}
        else
        return R.string.Keyguard_Pattern_Reset;
	}

	@Override
	public final void submit() {
		if (this.step == 1)
        {
            // Zoom cycles the grid through 3, 4, 5 and back to 3: from 5, the next size is 6,
            // which exceeds 5 and resets to 3.
            int nPatternSize = this.patternView.getGridSize() + 1;
            int nSetPatternSize = nPatternSize;
            if (nPatternSize > 5)
            {
                nSetPatternSize = 3;
            }
            this.patternView.setGridSize(nSetPatternSize);
            this.patternView.invalidate();
        } else
        if (this.step == 2)
        {
            // A non-fixed setup restarts at 3x3, while a fixed one restarts at the size given to
            // the constructor.
            if (!this.fixed)
            {
                this.restartFirstStep();
            } else
            {
                this.resetWithSize(this.patternSize);
            }
        }
	}

}
