/*
 * Runs on the UI thread after the old database is cleared, and closes the progress dialog that
 * ClearFilesDialogListener opened.
 */
package com.zenralix.privacy.ui.main;

final class DismissCleanupTask implements Runnable {
    final ClearFilesTask cleanupTask;

    DismissCleanupTask(ClearFilesTask clearFilesTask) {
        this.cleanupTask = clearFilesTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.cleanupTask.clearDialog.activity.progressDialog.dismiss();
    }
}
