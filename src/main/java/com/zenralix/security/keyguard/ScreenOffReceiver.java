package com.zenralix.security.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the unlock screen on screen off, hide_lock and exit_lock; exitRequested keeps onStop from
 * reporting a cancel.
 */
final class ScreenOffReceiver extends BroadcastReceiver {
    final PrivateKeyguardUnlockActivity activity;

    ScreenOffReceiver(PrivateKeyguardUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // exitRequested is set before finish, so the onStop that follows sees it.
        activity.exitRequested = true;
        activity.finish();
    }
}
