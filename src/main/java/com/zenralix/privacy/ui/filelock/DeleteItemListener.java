/*
 * Dialog confirm handler that deletes the group folder at the stored index of the activity's list
 * through the lock service, then refreshes the activity.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;

import com.zenralix.privacy.service.filedb.GroupFolder;

import java.util.List;

final class DeleteItemListener implements DialogInterface.OnClickListener {
	 final MediaLockActivity activity;
	 final int index;

	 DeleteItemListener(MediaLockActivity activity, int index) {
	 	this.activity = activity;
	 	this.index = index;
	 }

	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
	 	// An empty folder list skips both the deletion and the refresh.
	 	if (((List) this.activity.itemPair.first).size() != 0) {
	 		GroupFolder folder = (GroupFolder) ((List) this.activity.itemPair.first).get(this.index);
	 		this.activity.lockService.deleteGroup(folder);
	 		this.activity.onSelectionModeChanged();
	 	}
	 }
}
