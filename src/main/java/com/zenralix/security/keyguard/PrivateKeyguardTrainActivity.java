/*
 * Activity that trains a new keyguard credential through the base keyguard activity. The type,
 * account and active flag come from intent extras. Where the user goes afterwards depends on
 * extra_from: 1 or 6 lead to the main screen after a save, and only 6 does so on close or back. An
 * optional ResultReceiver from the caller gets code 1 when the main screen is opened and code 2
 * when back is pressed otherwise.
 */
package com.zenralix.security.keyguard;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.security.keyguard.credential.KeyguardCredential;

public class PrivateKeyguardTrainActivity extends AbsKeyGuardActivity {

    private int from;
    private ResultReceiver resultReceiver;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        from = intent.getIntExtra("extra_from", 0);
        resultReceiver = intent.getParcelableExtra("extra_result_receiver");
        // Defaults are type 2, account 0 and inactive when the caller omits the extras.
        initTraining(
                intent.getIntExtra("extra_type", 2),
                intent.getLongExtra("extra_account", 0),
                intent.getBooleanExtra("extra_active", false));
        actionBar.setTitle(R.string.private_phones_AddNewAccount);
	}

	@Override
	public final void onCredentialSelected(KeyguardCredential credential) {
	}

	@Override
    public final void onCredentialSaved() {
        // Before MainActivity opens, an account ID of 0 is raised to 1; receiver code 1 reports
        // success to the caller.
        if (from == 1 || from == 6) {
            if (UserSession.getAccountId() == 0) UserSession.setAccountId(1);
            startActivity(new Intent(this, MainActivity.class));
            if (resultReceiver != null)
                resultReceiver.send(1, null);
        }
        finish();
    }

	@Override
    public final void closeKeyguard() {
        // Closing without saving leads on to the main screen only for extra_from 6; all other
        // callers just finish.
        if (from == 6) {
            if (UserSession.getAccountId() == 0) UserSession.setAccountId(1);
            startActivity(new Intent(this, MainActivity.class));
            if (resultReceiver != null)
                resultReceiver.send(1, null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // For extra_from 6, back behaves like a successful close. Other callers receive code 2
        // before the default back handling runs.
        if (from == 6) {
            if (UserSession.getAccountId() == 0) UserSession.setAccountId(1);
            startActivity(new Intent(this, MainActivity.class));
            if (resultReceiver != null)
                resultReceiver.send(1, null);
        } else {
            if (resultReceiver != null)
                resultReceiver.send(2, null);
        }
        super.onBackPressed();
    }

}
