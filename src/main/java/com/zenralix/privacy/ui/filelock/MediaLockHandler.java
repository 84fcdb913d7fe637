/*
 * Message handler for the media lock screen: code 1 reloads the activity and shows a toast with
 * arg1 formatted into the File_Lock_Delete_File text; every other code is ignored.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenralix.privacy.R;

final class MediaLockHandler extends Handler {
	 final MediaLockActivity activity;

	 MediaLockHandler(MediaLockActivity activity) {
	 	this.activity = activity;
	 }

	 @Override
	 public final void handleMessage(Message msg) {
	 	switch (msg.what) {
	 		case 1:
	 			activity.onSelectionModeChanged();
	 			Toast.makeText(activity, activity.getString(R.string.File_Lock_Delete_File, new Object[] { Integer  .valueOf(msg.arg1) }), Toast.LENGTH_LONG).show();
	 			break;
	 		default:
	 			break;
	 	}
	 }
}
