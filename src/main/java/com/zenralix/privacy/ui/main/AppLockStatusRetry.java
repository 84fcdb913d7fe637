/*
 * Re-runs updateAppLockState after a failed service read, so the badge and background are set once
 * the service answers.
 */
package com.zenralix.privacy.ui.main;

final class AppLockStatusRetry implements Runnable {
    final MainActivity activity;

    AppLockStatusRetry(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.updateAppLockState();
    }
}
