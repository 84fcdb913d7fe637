/*
 * Click handler that asks for confirmation before deleting the current gallery file; only OK acts,
 * through DeleteCurrentConfirmListener, while Cancel has no listener and only closes the dialog.
 */
package com.zenralix.privacy.ui.filelock;

import android.view.View;

import com.zenralix.privacy.R;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

final class DestroyClickListener implements View.OnClickListener {
	 final MediaGalleryActivity activity;

	 DestroyClickListener(MediaGalleryActivity activity) {
	 	this.activity = activity;
	 }

	 @Override
	 public final void onClick(View view) {
		 new AlertDialogBuilder(this.activity)
		  .setTitle(R.string.app_name)
		  .setMessage(R.string.File_Lock_Destroy)
		  .setPositiveButton(android.R.string.ok, new DeleteCurrentConfirmListener(this))
		  .setNegativeButton(android.R.string.cancel, null).create().show();
	 }
}
