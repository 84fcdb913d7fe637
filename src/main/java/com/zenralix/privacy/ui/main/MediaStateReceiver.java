/*
 * Registered by MainActivity for storage mount, unmount and removal broadcasts. On each one it
 * redraws the counts on the main thread, where such receivers run, so it can touch views directly.
 */
package com.zenralix.privacy.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenralix.privacy.ui.UserSession;

final class MediaStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MediaStateReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Same rule as onResume: other users only ever see zero counts
        if (UserSession.getCurrentUser() > 1) {
            this.activity.resetAmounts();
        } else {
            this.activity.refreshAmounts();
        }
    }
}
