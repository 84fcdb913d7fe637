package com.zenralix.privacy.ui.filelock;

import com.zenralix.privacy.service.filedb.FileIndexDao;

import java.util.List;

final class MoveFilesRunnable2
    implements Runnable
{
    final String groupName;
    final GroupListAdapter owner;

    MoveFilesRunnable2(GroupListAdapter paramGroupListAdapter, String paramString)
    {
        owner = paramGroupListAdapter;
        groupName = paramString;
    }

    @Override
    public final void run()
    {
        List localList = owner.activity.fileAdapter.getSelectedFiles();
        // the root entry moves the files out of any group
        if ("根目录".equals(groupName))
            FileIndexDao.moveFiles(localList, null, owner.activity.entryType);
        else
            FileIndexDao.moveFiles(localList, groupName, owner.activity.entryType);
        // UI updates must run on the main thread.
        owner.activity.runOnUiThread(new DismissDialogRunnable(this));
    }
}
