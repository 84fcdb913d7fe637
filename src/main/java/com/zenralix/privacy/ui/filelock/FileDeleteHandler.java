/*
 * Receives deletion results for a FileLockActivity on the handler's thread: what=1 shows a toast
 * with the deleted count taken from arg1 and reloads the list, and other codes are ignored.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenralix.privacy.R;

final class FileDeleteHandler extends Handler {

    final FileLockActivity activity;
    FileDeleteHandler (FileLockActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, activity.getString(R.string.File_Lock_Delete_File, msg.arg1), Toast.LENGTH_LONG).show();
                activity.onSelectionModeChanged();
                break;
        }
    }
}
