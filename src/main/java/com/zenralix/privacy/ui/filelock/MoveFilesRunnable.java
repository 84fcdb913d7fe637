/*
 * Runs on the worker thread started by GroupAdapter: it saves the selected files under the chosen
 * group name for the activity's media type, then posts MoveDoneRunnable back to the UI thread.
 */
package com.zenralix.privacy.ui.filelock;

import com.zenralix.privacy.service.filedb.FileIndexDao;

import java.util.List;

final class MoveFilesRunnable implements Runnable  {
    final GroupAdapter adapter;
    final String groupName;

    MoveFilesRunnable(GroupAdapter adapter,String groupName)
    {
        this.adapter = adapter;
        this.groupName = groupName;
    }
    @Override
    public final void run() {
        List selectedFiles = adapter.activity.fileAdapter.getSelectedFiles();
        // the root entry takes the files out of any group
        if ("根目录".equals(groupName))
            FileIndexDao.saveFiles(selectedFiles, null, adapter.activity.mediaType);
        else
            FileIndexDao.saveFiles(selectedFiles, groupName, adapter.activity.mediaType);
       // The loading dialog and the list must be updated on the UI thread, so the follow-up is
       // posted there.
       adapter.activity.runOnUiThread(new MoveDoneRunnable(this));
    }
}
