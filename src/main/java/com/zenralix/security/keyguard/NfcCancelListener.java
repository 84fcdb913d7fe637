/*
 * The negative-button handler of the NFC-disabled dialog, which unchecks the setting screen's NFC
 * checkbox through the owning runnable.
 */
package com.zenralix.security.keyguard;

import android.content.DialogInterface;

final class NfcCancelListener implements DialogInterface.OnClickListener {
    final NfcTrainRunnable parent;

    NfcCancelListener(NfcTrainRunnable nfcTrainRunnable) {
        this.parent = nfcTrainRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.nfcCheckBox.setChecked(false);
    }
}
