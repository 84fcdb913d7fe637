/*
 * Applies a name typed into a dialog to the group at a row position and saves it with
 * FileIndexDao.updateGroup. It refreshes the activity on success and shows a toast on failure.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.filedb.GroupFolder;

import java.util.List;

final class RenameGroupListener
    implements DialogInterface.OnClickListener
{
    final FileLockActivity activity;
    final View dialogView;
    final int position;

    RenameGroupListener(FileLockActivity paramFileLockActivity, View paramView, int paramInt)
    {
        activity = paramFileLockActivity;
        dialogView = paramView;
        position = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        EditText localEditText = (EditText)dialogView.findViewById(R.id.name);
        // position indexes entryPair.first directly, which works because groups are listed before
        // files.
        GroupFolder localGroupFolder = (GroupFolder)((List)activity.entryPair.first).get(position);
        // The cached GroupFolder is changed before updateGroup is called, so the in-memory name is
        // the one that gets saved.
        localGroupFolder.setName(localEditText.getText().toString());
        if (FileIndexDao.updateGroup(localGroupFolder))
        {
            activity.onSelectionModeChanged();
            return;
        }
        Toast.makeText(activity, R.string.File_Lock_EditGroup_Fail, Toast.LENGTH_LONG).show();
    }
}
