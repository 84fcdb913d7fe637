/*
 * Re-runs updateAppAmount after a failed service read. Each failure posts a new instance, until a
 * read succeeds or onPause clears the handler.
 */
package com.zenralix.privacy.ui.main;

final class AppAmountRetry implements Runnable {
    final MainActivity activity;

    AppAmountRetry(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.updateAppAmount();
    }
}
