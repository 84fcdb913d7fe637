/*
 * Handles the OK button of the add-group dialog: it reads the typed name, asks FileIndexDao to
 * create a group for the activity's media type, and then reloads the list or shows a toast.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;

final class AddGroupListener implements DialogInterface.OnClickListener {
    final View dialogView;
    final MediaLockActivity activity;
    AddGroupListener(MediaLockActivity activity,final View view) {
        this.activity = activity;
        this.dialogView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String grName = ((EditText) dialogView.findViewById(R.id.name)).getText().toString();
        // An empty name closes the dialog without creating a group or showing any message.
        if (grName == null || grName.length() == 0)
            return;
        if (FileIndexDao.addGroup(grName, activity.mediaType) != -1L)
            activity.onSelectionModeChanged();
        else
            Toast.makeText(activity, R.string.AddGroup_Fail_NameRepeat, Toast.LENGTH_LONG).show();
    }

}
