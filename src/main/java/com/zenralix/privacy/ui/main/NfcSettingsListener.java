/*
 * Positive button of NfcTrainLauncher's NFC-disabled dialog; it opens the system NFC settings
 * screen.
 */
package com.zenralix.privacy.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zenralix.privacy.R;

final class NfcSettingsListener implements DialogInterface.OnClickListener {
    final NfcTrainLauncher launcher;

    NfcSettingsListener(NfcTrainLauncher launcher) {
        this.launcher = launcher;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // setAction replaces the VIEW action passed to the constructor, so only NFC_SETTINGS
            // takes effect.
            intent.setAction("android.settings.NFC_SETTINGS");
            this.launcher.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.launcher.activity, R.string.private_nfc_unsupoort_swipe, Toast.LENGTH_SHORT).show();
        }
    }
}
