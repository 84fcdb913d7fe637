/*
 * Opens the storage root of the tapped row: the tag becomes the activity's sdRoot and
 * lockService's storage root, the title is set, and setupFileList builds the file grid.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Environment;
import android.view.View;

import com.zenralix.privacy.R;

final class SdCardClickListener implements View.OnClickListener {
    final SdCardAdapter adapter;

    SdCardClickListener(SdCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.sdRoot = (String) v.getTag();
        adapter.activity.lockService.setStorageRoot(adapter.activity.sdRoot);
        if (adapter.activity.sdRoot.equals(Environment.getExternalStorageDirectory().toString())) {
            adapter.activity.toolbar.setTitle(R.string.General_StandardSD);
        } else
            adapter.activity.toolbar.setTitle(R.string.General_ExternalSD);
        // Any exception from setupFileList is swallowed, and the click ends there.
        try {
            adapter.activity.setupFileList();
        } catch (Exception e) {
            return;
        }
    }

}
