/*
 * Loads one folder for FileLockActivity. A folderId below zero means the top level, which yields
 * both groups and loose files; any other id yields files only, with an empty group list. onPrepare
 * shows the list's loading indicator. onResult hides it, copies the lists into entryPair and, at
 * the top level, rebuilds moveTargets.
 */
package com.zenralix.privacy.ui.filelock;

import android.util.Pair;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.security.util.ActivityTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class LoadFilesTask extends ActivityTask
{
    int folderId;

    public LoadFilesTask(int folderId)
    {
        this.folderId = folderId;
    }

    @Override
    protected final void onPrepare()
    {
        FileLockActivity localFileLockActivity = (FileLockActivity)getActivity();
        localFileLockActivity.listView.showLoading(localFileLockActivity.getText(R.string.General_Loading));
    }

    @Override
    protected final void onResult(Object paramObject)
    {
        Pair localPair = (Pair)paramObject;
        FileLockActivity localFileLockActivity = (FileLockActivity)getActivity();
        localFileLockActivity.listView.hideLoading();
        ((List)localFileLockActivity.entryPair.first).clear();
        ((List)localFileLockActivity.entryPair.second).clear();
        ((List)localFileLockActivity.entryPair.first).addAll((Collection)localPair.first);
        ((List)localFileLockActivity.entryPair.second).addAll((Collection)localPair.second);
        localFileLockActivity.fileAdapter.notifyDataSetChanged();
        // moveTargets is rebuilt only at the top level, so inside a group it keeps the last
        // top-level list.
        if (folderId < 0)
        {
            localFileLockActivity.moveTargets.clear();
            long[] arrayOfLong = FileIndexDao.getFolderStats(-1, localFileLockActivity.entryType);
            // The synthetic root target takes both numbers from getFolderStats(-1, ...), with the
            // first narrowed to int. Its name is the same literal MoveToGroupRunnable checks for.
            localFileLockActivity.moveTargets.add(new GroupFolder("根目录", localFileLockActivity.entryType, (int)arrayOfLong[0], arrayOfLong[1]));
            localFileLockActivity.moveTargets.addAll((Collection)localPair.first);
        }
    }

    @Override
    protected final Object doInBackground()
    {
        FileLockActivity localFileLockActivity = (FileLockActivity)getActivity();
        List localList = localFileLockActivity.lockManager.getFiles(localFileLockActivity.entryType, folderId);
        Pair localPair;
        if (folderId < 0)
        {
            List localGroups = localFileLockActivity.lockManager.getGroups(localFileLockActivity.entryType);
            localPair = new Pair(localGroups, localList);
        }
        else
        {
            // A fresh empty list keeps the Pair shape the adapters expect: their group count
            // becomes 0 and every row is a file.
            localPair = new Pair(new ArrayList(), localList);
        }
        return localPair;
    }
}
