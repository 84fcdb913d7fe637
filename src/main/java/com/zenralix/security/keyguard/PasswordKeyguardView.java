/*
 * Passes the password entered in the base view to the activity. In unlock mode submitSecret hands
 * it to unlockWithSecret and shows a toast when that returns false; in setup
 * submitSecretWithQuestion stores its salted MD5 as the credential's password and saves the
 * credential. onEnabledChanged mirrors the view's state onto the activity's action bar, and reset
 * and showHint make this view the activity's content.
 */
package com.zenralix.security.keyguard;

import android.content.Context;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.security.keyguard.keyguardviews.KeyguardViewPasswd;
import com.zenralix.security.util.Md5Util;

/**
 * The password view on a keyguard screen: unlocks with a stored password or, in setup, saves the
 * new one.
 */
final class PasswordKeyguardView extends KeyguardViewPasswd {
    final AbsKeyGuardActivity activity;

    PasswordKeyguardView(AbsKeyGuardActivity activity, Context context, boolean needConfirm) {
        super(context, needConfirm);
        this.activity = activity;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        if (enabled) {
            activity.actionBar.enable();
        } else {
            activity.actionBar.setEnabled(false);
        }
    }

    @Override
    public final void reset() {
        activity.setContentView(this);
    }

    @Override
    public final void showHint() {
        activity.setContentView(this);
        activity.actionBar.refresh();
    }

    @Override
    public final void submitSecret(String secret, int duressFlag) {
        // Same call as in PatternKeyguardView, with false where the pattern view passes true.
        if (!activity.unlockWithSecret(secret, false)) {
            Toast.makeText(getContext(), R.string.Keyguard_Unlock_Fail_Password, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final void submitSecretWithQuestion(String secret, String question, int duressFlag) {
        activity.credential.setPassword(Md5Util.md5Salted(secret));
        activity.saveCredential(activity.credential);
    }
}
