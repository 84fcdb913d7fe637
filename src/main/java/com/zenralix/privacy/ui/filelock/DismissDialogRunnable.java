/*
 * Posted to the UI thread by MoveToGroupRunnable once the move returns; it closes the loading
 * dialog and refreshes the activity.
 */
package com.zenralix.privacy.ui.filelock;

final class DismissDialogRunnable
    implements Runnable
{
    final MoveToGroupRunnable task;

    DismissDialogRunnable(MoveToGroupRunnable task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.owner.activity.loadingDialog.dismiss();
        task.owner.activity.onSelectionModeChanged();
    }
}
