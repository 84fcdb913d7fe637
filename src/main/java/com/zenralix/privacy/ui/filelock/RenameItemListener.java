/*
 * Confirm handler for the rename dialog: reads the new name from the dialog view's text field,
 * sets it on the group folder at the stored index and saves it through FileIndexDao.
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

final class RenameItemListener implements DialogInterface.OnClickListener {
  final MediaLockActivity activity;
  final View view;
  final int index;

  RenameItemListener(MediaLockActivity activity, View view, int index) {
    this.activity = activity;
    this.view = view;
    this.index = index;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // An empty folder list makes the button do nothing.
    if (((List) this.activity.itemPair.first).size() != 0) {
      EditText editText = (EditText) this.view.findViewById(R.id.name);
      GroupFolder folder = (GroupFolder) ((List) this.activity.itemPair.first).get(this.index);
      // The name changes on the in-memory folder before saving, so a failed update still leaves
      // the new name on that object.
      folder.setName(editText.getText().toString());
      // A successful save reloads the activity; a failed one only shows a toast.
      if (FileIndexDao.updateGroup(folder)) {
      	this.activity.onSelectionModeChanged();
      } else {
        Toast.makeText(this.activity, R.string.File_Lock_EditGroup_Fail, Toast.LENGTH_LONG).show();
      }
    }
  }
}
