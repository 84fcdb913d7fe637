/*
 * Click handler that permanently decrypts the file on the gallery's current pager page, wrapping
 * that one item in a list for FileLockTask and setting the activity result to 10000.
 */
package com.zenralix.privacy.ui.filelock;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class DecryptCurrentListener implements View.OnClickListener {
	final MediaGalleryActivity activity;

	DecryptCurrentListener(MediaGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			@SuppressWarnings("rawtypes")
			List items = new ArrayList();
			items.add(this.activity.items.get(this.activity.pager.getCurrentItem()));
			// The callback captures the page index now, so when the decrypt finishes with at least
			// one success it can remove that page.
			FileLockTask.createDecrypt(activity, items, new PageUpdateCallback(activity, activity.pager.getCurrentItem())).execute();
			this.activity.setResult(10000);
		} catch (Exception e) {
		}
	}
}
