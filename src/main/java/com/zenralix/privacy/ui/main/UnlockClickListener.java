/*
 * Import button of MainActivity's old-database dialog. It opens the private keyguard unlock screen
 * with the new-task flag and extra_from 4, then finishes MainActivity so that it isn't left
 * beneath the unlock screen.
 */
package com.zenralix.privacy.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenralix.security.keyguard.PrivateKeyguardUnlockActivity;

final class UnlockClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UnlockClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.activity, PrivateKeyguardUnlockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_from", 4);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
