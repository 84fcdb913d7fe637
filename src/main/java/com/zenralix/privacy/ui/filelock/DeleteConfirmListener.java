/*
 * Confirms deletion of the selected files by starting a DeleteSelectedThread, so the deleting runs
 * on a new thread rather than the one that delivered the click.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;

final class DeleteConfirmListener
    implements DialogInterface.OnClickListener
{
    final FileLockActivity activity;

    DeleteConfirmListener(FileLockActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        new DeleteSelectedThread(this).start();
    }
}
