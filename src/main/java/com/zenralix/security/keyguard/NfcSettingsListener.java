/*
 * The positive-button handler of the NFC-disabled dialog, which opens the system NFC settings
 * screen.
 */
package com.zenralix.security.keyguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.zenralix.privacy.R;

final class NfcSettingsListener implements DialogInterface.OnClickListener {
    final NfcTrainRunnable parent;

    NfcSettingsListener(NfcTrainRunnable nfcTrainRunnable) {
        this.parent = nfcTrainRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the device has no activity for the NFC settings action, startActivity throws and a
        // toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setAction replaces ACTION_VIEW, so the intent that is sent carries only the NFC
            // settings action.
            intent.setAction(Settings.ACTION_NFC_SETTINGS);
            parent.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(parent.activity, R.string.private_nfc_unsupoort_swipe, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
