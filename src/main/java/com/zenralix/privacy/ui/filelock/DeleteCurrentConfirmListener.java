/*
 * Positive-button handler for the destroy dialog: deletes the file on the current gallery page
 * through the activity's file manager, sets result 10000, then either closes the gallery or drops
 * the page and selects a valid neighbour.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenralix.privacy.R;

import java.util.ArrayList;
import java.util.List;

final class DeleteCurrentConfirmListener implements DialogInterface.OnClickListener {
	 final DestroyClickListener parent;

	 DeleteCurrentConfirmListener(DestroyClickListener parent) {
	 	this.parent = parent;
	 }

	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
	 	int index = this.parent.activity.pager.getCurrentItem();
	 	@SuppressWarnings("rawtypes")
	 	List items = new ArrayList();
	 	items.add(this.parent.activity.items.get(index));
	 	this.parent.activity.fileManager.deleteFiles(items);
	 	this.parent.activity.setResult(10000);
	 	// With at most one item left in the list, the gallery closes instead of removing a page.
	 	if (this.parent.activity.items.size() <= 1) {
	 		this.parent.activity.finish();
	 	} else {
	 		this.parent.activity.adapter.removeItem(index);
	 		// Clamps the index when the removed page was the last one; e.g. index 4 with four
	 		// items left becomes 3.
	 		if (index > this.parent.activity.items.size() - 1) {
	 			index = this.parent.activity.items.size() - 1;
	 		}
	 		this.parent.activity.onPageSelected(index);
	 	}
	 	Toast.makeText(this.parent.activity, R.string.Delete_File_Sucess, Toast.LENGTH_LONG).show();
	 }
}
