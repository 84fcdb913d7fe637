/*
 * Passes the pattern from the base view to the activity: both pattern submits forward the code
 * with duress flag 0 to the secret methods, which either unlock through the activity or store the
 * pattern's salted MD5 with its grid size. Step changes reach the activity through the invalidate
 * override.
 */
package com.zenralix.security.keyguard;

import android.content.Context;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.security.keyguard.keyguardviews.KeyguardViewPattern;
import com.zenralix.security.keyguard.keyguardviews.LockPatternView;
import com.zenralix.security.util.Md5Util;

/**
 * The pattern view on a keyguard screen: unlocks with a stored pattern or, in setup, saves the new
 * one with its grid size.
 */
final class PatternKeyguardView extends KeyguardViewPattern {
    final AbsKeyGuardActivity activity;

    PatternKeyguardView(AbsKeyGuardActivity activity, Context context, boolean setup,
            boolean fixed, int units) {
        super(context, setup, fixed, units);
        this.activity = activity;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        setPatternEnabled(enabled);
    }

    @Override
    public final void reset() {
        activity.setContentView(this);
    }

    @Override
    public final void showHint() {
        super.showHint();
        activity.setContentView(this);
    }

    // The step changed: refresh the action label. The super constructor calls this before
    // activity is set.
    @Override
    public final void invalidate() {
        if (activity != null) {
            activity.updateActionIndicator();
        }
    }

    @Override
    public final void submitPattern(String code, boolean stealth) {
        submitSecret(code, 0);
    }

    @Override
    public final void submitPatternWithQuestion(String code, String question, boolean stealth) {
        submitSecretWithQuestion(code, question, 0);
    }

    @Override
    public final void submitSecret(String secret, int duressFlag) {
        if (!activity.unlockWithSecret(secret, true)) {
            Toast.makeText(getContext(), R.string.Keyguard_Unlock_Fail_Pattern, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final void submitSecretWithQuestion(String secret, String question, int duressFlag) {
        // The grid size is read from the widget with id pattern at save time and must be kept with
        // the hash, because patternToString encodes row*size+column: row 1, column 2 is "5" on 3x3
        // but "6" on 4x4.
        activity.credential.setPattern(Md5Util.md5Salted(secret),
                ((LockPatternView) findViewById(R.id.pattern)).getGridSize());
        activity.saveCredential(activity.credential);
    }
}
