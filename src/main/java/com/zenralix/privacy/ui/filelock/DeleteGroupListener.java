/*
 * Deletes one group once its dialog is confirmed, then refreshes the activity through
 * onSelectionModeChanged.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;

import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.filedb.GroupFolder;

import java.util.List;

final class DeleteGroupListener
    implements DialogInterface.OnClickListener
{
    final FileLockActivity activity;
    final int position;

    DeleteGroupListener(FileLockActivity paramFileLockActivity, int paramInt)
    {
        activity = paramFileLockActivity;
        position = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // position is a row index. The browser lists groups before files, so a group row's
        // position is also its index in entryPair.first.
        GroupFolder localGroupFolder = (GroupFolder)((List)activity.entryPair.first).get(position);
        AppLockManager.deleteGroup(localGroupFolder);
        activity.onSelectionModeChanged();
    }
}
