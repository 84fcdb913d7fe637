/*
 * A question-and-answer keyguard view that works on the fields of its owning AbsKeyGuardActivity:
 * the action bar, the content view, the credential list, the single credential being edited, and
 * the keepAlive flag. submitSecret checks a typed answer against stored salted answers, and the
 * activity's unlockSource decides where those answers come from. submitSecretWithQuestion stores a
 * new question with a salted answer and saves it through the activity. If keepAlive is false once
 * the answer has been checked, the failure goes to the activity and a short toast is shown.
 */
package com.zenralix.security.keyguard;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.keyguard.keyguardviews.KeyguardViewQA;
import com.zenralix.security.util.Md5Util;

final class ActivityQaKeyguardView extends KeyguardViewQA {
    public ActivityQaKeyguardView(AbsKeyGuardActivity activity, Context context,
            String question) {
        super(context, question);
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
        activity.setContentView(activity.keyguardView);
    }

    @Override
    public final void showHint() {
        activity.setContentView(activity.keyguardView);
        activity.actionBar.refresh();
    }

    @Override
    public final void submitSecret(String secret, int duressFlag) {
        switch (activity.unlockSource) {
            case UNLOCK_COMFIRM:
            case UNLOCK_APPLOCK:
            case UNLOCK_LAUNCHER: {
                // Credentials are tried in list order, and the first one whose salted answer
                // matches the secret is selected, so any later match is ignored; when nothing
                // matches, keepAlive is not touched here.
                for (KeyguardCredential cred : activity.credentials) {
                    if (Md5Util.verifySalted(cred.getAnswer(), secret)) {
                        activity.keepAlive = true;
                        activity.onCredentialSelected(cred);
                        break;
                    }
                }
                break;
            }
            case UNLOCK_FILE_IMPORT:
                // A file-import unlock checks the answer against the config loaded from the file
                // index rather than against the activity's credential list.
                KeyguardCredential imported = FileIndexDao.loadKeyguardConfig();
                if (Md5Util.verifySalted(imported.getAnswer(), secret)) {

                    // The pattern is tried first as the app-lock key and the password only if the
                    // pattern fails; MainActivity opens with CLEAR_TOP only after one of them
                    // succeeds.
                    activity.keepAlive = AppLockManager.getInstance().unlockWithKey(imported.getPattern());
                    if (!activity.keepAlive) {
                        activity.keepAlive = AppLockManager.getInstance().unlockWithKey(imported.getPassword());
                    }
                    if (activity.keepAlive) {
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
                break;
            default:
                break;
        }
        // A mismatch, a failed key, or any source that reaches the default branch all leave
        // keepAlive false and so count as a failed unlock.
        if (!activity.keepAlive) {
            activity.onUnlockFailed();
            Toast.makeText(getContext(), R.string.Keyguard_Unlock_Fail_Answer, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final void submitSecretWithQuestion(String secret, String question, int duressFlag) {
        // The answer goes through Md5Util.md5Salted before it is stored, which matches the
        // Md5Util.verifySalted check used in submitSecret.
        activity.credential.setQuestionAnswer(question,
                Md5Util.md5Salted(secret));
        activity.saveCredential(activity.credential);
    }

    final AbsKeyGuardActivity activity;
}
