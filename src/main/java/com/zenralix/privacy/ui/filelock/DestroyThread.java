/*
 * Deletes the activity's selected files in the background, then posts a what=1 message carrying
 * the count to the activity's handler.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Message;

import com.zenralix.privacy.service.task.AppLockManager;

import java.util.List;

final class DestroyThread extends Thread {
    DestroyThread(DestroyConfirmListener listener) {
        this.listener = listener;
    }
    final DestroyConfirmListener listener;
    @Override
    public final void run()
    {
        List files = listener.activity.fileAdapter.getSelectedFiles();
        AppLockManager.deleteFiles(files);
        Message message = Message.obtain();
        message.what = 1;
        // arg1 carries the size of the selected list for the receiving handler to report.
        message.arg1 = files.size();
        listener.activity.handler.sendMessage(message);
    }

}
