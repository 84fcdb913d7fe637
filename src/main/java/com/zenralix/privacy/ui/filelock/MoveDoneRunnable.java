/*
 * Finishes a group move on the UI thread by closing the loading dialog and reloading the list
 * through onSelectionModeChanged.
 */
package com.zenralix.privacy.ui.filelock;

final class MoveDoneRunnable implements Runnable  {
    final MoveFilesRunnable moveRunnable;

    MoveDoneRunnable(MoveFilesRunnable moveRunnable)
    {
        this.moveRunnable = moveRunnable;
    }
    @Override
    public final void run() {
        moveRunnable.adapter.activity.loadingDialog.dismiss();
        moveRunnable.adapter.activity.onSelectionModeChanged();
    }
}
