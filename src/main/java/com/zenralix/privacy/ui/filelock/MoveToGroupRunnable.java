/*
 * Moves the file browser's current selection into the chosen group, running on the thread
 * GroupListAdapter starts. When the move returns, it posts DismissDialogRunnable to the UI thread.
 */
package com.zenralix.privacy.ui.filelock;

import com.zenralix.privacy.service.filedb.FileIndexDao;

import java.util.List;

final class MoveToGroupRunnable
    implements Runnable
{
    final String groupName;
    final GroupListAdapter owner;

    MoveToGroupRunnable(GroupListAdapter adapter, String groupName)
    {
        owner = adapter;
        this.groupName = groupName;
    }

    @Override
    public final void run()
    {
        // The selection is read as a copy when the thread runs; the loading dialog stays up until
        // moveFiles returns.
        List selectedFiles = owner.activity.fileAdapter.getSelectedFiles();
        // the root entry moves the files out of any group
        if ("根目录".equals(groupName))
            FileIndexDao.moveFiles(selectedFiles, null, owner.activity.entryType);
        else
            FileIndexDao.moveFiles(selectedFiles, groupName, owner.activity.entryType);
        // The dialog and list are touched through runOnUiThread because this code runs on the
        // worker thread.
        owner.activity.runOnUiThread(new DismissDialogRunnable(this));
    }
}
