/*
 * Listener for the negative button of the settings screen's shortcut dialog; its click handler
 * does nothing with the click.
 */
package com.zenralix.security.keyguard;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final PrivateKeyguardSettingActivity activity;

    CancelClickListener(PrivateKeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
