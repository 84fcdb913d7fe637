/*
 * First-run screen that offers face or NFC unlock setup before the main screen. onCreate stores
 * the private_nfc_introduction flag, which MainActivity checks before redirecting here, so later
 * launches of MainActivity don't come back to this screen. Each choice either starts the matching
 * training activity and finishes, or shows a toast and stays open; skip returns to MainActivity.
 * When NFC exists but is switched off, NfcTrainLauncher continues the flow later on the UI thread.
 */
package com.zenralix.privacy.ui.main;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.base.ActionBarActivity;
import com.zenralix.privacy.ui.nfc.NFCTrainActivity;
import com.zenralix.privacy.utility.FaceRecUtils;
import com.zenralix.privacy.utility.NfcUtils;
import com.zenralix.security.keyguard.PrivateKeyguardTrainActivity;

public class IntroductionActivity extends ActionBarActivity implements View.OnClickListener {
    private boolean faceRecEnabled;
    private View faceRecButton;
    private boolean nfcSupported;
    private View skipButton;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.privacy_introductory_page);
        this.faceRecButton = findViewById(R.id.intro_facerec);
        this.faceRecButton.setOnClickListener(this);
        this.skipButton = findViewById(R.id.introduction_skip);
        findViewById(R.id.intro_nfc).setOnClickListener(this);
        // Support is checked once here, and the click handler below reads these cached flags.
        this.nfcSupported = NfcUtils.isNfcSupported(this);
        this.faceRecEnabled = FaceRecUtils.isFaceDetectSupported();
        this.skipButton.setOnClickListener(this);
        // commit writes the flag synchronously, so it is stored as soon as the screen opens, even
        // if the user never picks an option.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("private_nfc_introduction", true).commit();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.introduction_skip:
                // FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity already at
                // the top of the task instead of stacking another.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;
            case R.id.intro_facerec:
                if (this.faceRecEnabled) {
                    startActivity(new Intent(this, PrivateKeyguardTrainActivity.class).putExtra("extra_type", 4).putExtra("extra_account", UserSession.getCurrentUser()).putExtra("extra_active", true).putExtra("extra_from", 6));
                    finish();
                    return;
                }
                // The screen stays open so the user can pick
                // another option.
                Toast.makeText(this, R.string.Privacy_lock_Settings_FacedetectEnableSummary, Toast.LENGTH_SHORT).show();
                return;
            case R.id.intro_nfc:
                if (!this.nfcSupported) {
                    Toast.makeText(this, R.string.private_nfc_unsupportable, Toast.LENGTH_SHORT).show();
                } else if (!NfcAdapter.getDefaultAdapter(this).isEnabled()) {
                    // NFC exists but is off. A permissiongrant broadcast names this package and
                    // WRITE_SECURE_SETTINGS, then NfcTrainLauncher runs 500 ms later to try to
                    // turn NFC on or to send the user to the NFC settings.
                    sendBroadcast(new Intent("com.zenralix.security.intent.permissiongrant").putExtra("pkgname", getPackageName()).putExtra("permissionname", "android.permission.WRITE_SECURE_SETTINGS"));
                    // faceRecButton serves only as a handle for postDelayed, and the activity
                    // stays open in the meantime.
                    this.faceRecButton.postDelayed(new NfcTrainLauncher(this), 500);
                } else {
                    startActivity(new Intent(this, NFCTrainActivity.class).putExtra("first_train", true));
                    finish();
                }
                return;
            default:
                return;
        }
    }
}
