/*
 * Clears the old database off the UI thread, then posts DismissCleanupTask through runOnUiThread,
 * because the progress dialog may only be touched on the UI thread.
 */
package com.zenralix.privacy.ui.main;

final class ClearFilesTask implements Runnable {
    final ClearFilesDialogListener clearDialog;

    ClearFilesTask(ClearFilesDialogListener clearFilesDialogListener) {
        this.clearDialog = clearFilesDialogListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.clearDialog.activity.lockManager.clearOldDatabase();
        this.clearDialog.activity.runOnUiThread(new DismissCleanupTask(this));
    }
}
