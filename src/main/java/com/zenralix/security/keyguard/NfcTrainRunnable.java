/*
 * Starts NFC tag training for the keyguard settings screen when NfcUtils reports that NFC can be
 * enabled. Otherwise it shows a dialog whose two buttons are handled by NfcSettingsListener and
 * NfcCancelListener, and both of them reach the activity through this runnable's field.
 */
package com.zenralix.security.keyguard;

import android.content.Intent;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.nfc.NFCTrainActivity;
import com.zenralix.privacy.utility.NfcUtils;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

final class NfcTrainRunnable implements Runnable {
    final PrivateKeyguardSettingActivity activity;

    NfcTrainRunnable(PrivateKeyguardSettingActivity privateKeyguardSettingActivity) {
        this.activity = privateKeyguardSettingActivity;
    }

    @Override
    public void run() {
        if (NfcUtils.tryEnableNfc(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, NFCTrainActivity.class);
            // NEW_TASK lets the training activity start outside the caller's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.app_name).setMessage(R.string.private_nfc_disable)
                    .setPositiveButton(R.string.private_ok, new NfcSettingsListener(this))
                    .setNegativeButton(R.string.private_cancel, new NfcCancelListener(this));
            // run shows a dialog, so it has to execute on the main thread.
            builder.create().show();
        }
    }
}
