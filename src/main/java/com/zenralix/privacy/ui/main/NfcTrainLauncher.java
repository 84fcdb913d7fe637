/*
 * Continues IntroductionActivity's NFC choice after the delayed post. If tryEnableNfc reports
 * success, training starts with first_train set and the introduction closes. Otherwise a dialog
 * says NFC is off, and its OK button opens the NFC settings through NfcSettingsListener.
 */
package com.zenralix.privacy.ui.main;

import android.content.Intent;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.nfc.NFCTrainActivity;
import com.zenralix.privacy.utility.NfcUtils;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

final class NfcTrainLauncher implements Runnable {
    final IntroductionActivity activity;

    NfcTrainLauncher(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (NfcUtils.tryEnableNfc(this.activity)) {
            this.activity.startActivity(new Intent(this.activity, NFCTrainActivity.class).putExtra("first_train", true));
            this.activity.finish();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
        // Cancel has no listener, and the introduction stays open whichever button is pressed.
        builder.setTitle(R.string.app_name).setMessage(R.string.private_nfc_disable).setPositiveButton(R.string.private_ok, new NfcSettingsListener(this)).setNegativeButton(R.string.private_cancel, null);
        builder.create().show();
    }
}
