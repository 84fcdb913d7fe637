/*
 * Adapts the face recognizer view to the keyguard activity, which it reads and changes through the
 * activity's fields. reset saves which lock was active, 1 for pattern or 2 for password, before
 * turning face unlock on; startRecognition marks the activity's credential as a face credential
 * and saves it; a recognized face unlocks through onCredentialSelected; an error or a failed match
 * replaces the activity's keyguard view with the view of the saved lock.
 */
package com.zenralix.security.keyguard;

import android.content.Context;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.keyguardviews.KeyguardViewFacerec;

/**
 * Face unlock on a keyguard screen. Training keeps the pattern or password it replaces as the
 * backup lock (privacy_save_active_keyguard), which unlock falls back to when the face cannot be
 * checked.
 */
final class FaceKeyguardView extends KeyguardViewFacerec {
    final AbsKeyGuardActivity activity;

    FaceKeyguardView(AbsKeyGuardActivity activity, Context context) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void reset() {
        // Other states are not saved, so a later reset while already in face state keeps the
        // earlier backup; commit writes synchronously.
        if (activity.credentialState == 1 || activity.credentialState == 2) {
            activity.prefs.edit().putInt("privacy_save_active_keyguard", activity.credentialState)
                    .commit();
        }
        enableFaceUnlock();
    }

    @Override
    public final void showHint() {
        prepareRecognizer();
    }

    @Override
    protected final void startRecognition() {
        activity.credential.setType(CredentialType.FACEREC);
        activity.saveCredential(activity.credential);
    }

    @Override
    protected final void onUnlocked() {
        activity.keepAlive = true;
        activity.onCredentialSelected(activity.credential);
    }

    @Override
    protected final void onRecognitionError() {
        // With nothing saved the default -1 falls through to the toast and finish.
        switch (activity.prefs.getInt("privacy_save_active_keyguard", -1)) {
        case 1:
            activity.keyguardView = new PatternKeyguardView(activity, activity, false, true,
                    activity.credential.getLockLevel());
            break;
        case 2:
            activity.keyguardView = new PasswordKeyguardView(activity, activity, false);
            break;
        default:
            Toast.makeText(activity, R.string.Privacy_lock_FaceLibLoadFail, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.keyguardView.showHint();
        activity.updateActionIndicator();
    }

    @Override
    protected final void onRecognitionFailed() {
        // A failed match takes exactly the error path.
        onRecognitionError();
    }
}
