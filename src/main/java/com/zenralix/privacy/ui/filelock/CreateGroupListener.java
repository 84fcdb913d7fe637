/*
 * Handles the OK button of a create-group dialog. It reads the typed name from the dialog's name
 * field and asks FileIndexDao to create a group for the activity's entryType. It then refreshes
 * the activity or shows a duplicate-name toast.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;

final class CreateGroupListener
    implements DialogInterface.OnClickListener
{
    final FileLockActivity activity;
    final View dialogView;

    CreateGroupListener(FileLockActivity paramFileLockActivity, View paramView)
    {
        activity = paramFileLockActivity;
        dialogView = paramView;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        String str = ((EditText)dialogView.findViewById(R.id.name)).getText().toString();
        // An empty name does nothing at all: no group is created, no toast is shown and nothing is
        // refreshed.
        if ((str != null) && (str.length() != 0))
        {
            // A return of -1 counts as failure and is reported with the name-repeat message.
            if (FileIndexDao.createGroup(str, activity.entryType) != -1L)
                activity.onSelectionModeChanged();
            else
                Toast.makeText(activity, R.string.AddGroup_Fail_NameRepeat, Toast.LENGTH_LONG).show();
        }
    }
}
