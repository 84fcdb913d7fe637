/*
 * Worker thread that deletes the selected files through AppLockManager and reports back by posting
 * a message to the activity's handler.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Message;

import com.zenralix.privacy.service.task.AppLockManager;

import java.util.List;

final class DeleteSelectedThread extends Thread
{
    final DeleteConfirmListener listener;

    DeleteSelectedThread(DeleteConfirmListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // Reads the selection from the worker thread, relying on getSelectedFiles returning a
        // copy.
        List localList = listener.activity.fileAdapter.getSelectedFiles();
        AppLockManager.deleteFiles(localList);
        Message localMessage = Message.obtain();
        // arg1 carries the count of files passed to deleteFiles. For example, three selected files
        // give arg1 = 3; what is shown for it is up to the handler.
        localMessage.what = 1;
        localMessage.arg1 = localList.size();
        listener.activity.handler.sendMessage(localMessage);
    }
}
