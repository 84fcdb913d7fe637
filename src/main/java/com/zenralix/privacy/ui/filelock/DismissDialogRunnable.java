package com.zenralix.privacy.ui.filelock;

final class DismissDialogRunnable
    implements Runnable
{
    final MoveFilesRunnable2 task;

    DismissDialogRunnable(MoveFilesRunnable2 paramMoveFilesRunnable2)
    {
        task = paramMoveFilesRunnable2;
    }

    @Override
    public final void run()
    {
        // Dismisses the progress dialog and reloads the list after a move.
        task.owner.activity.activityHelper.dismiss();
        task.owner.activity.onSelectionModeChanged();
    }
}
