/*
 * Switches the file lock screen to the storage root whose path is stored as the tapped row's tag.
 * It records the path on the activity, passes it to lockManager, labels the action bar and shows
 * the file list.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Environment;
import android.view.View;

import com.zenralix.privacy.R;

final class StorageClickListener
    implements View.OnClickListener
{
    final StorageListAdapter adapter;

    StorageClickListener(StorageListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View paramView)
    {
        adapter.activity.sdRootPath = ((String)paramView.getTag());
        adapter.activity.lockManager.setStorageRoot(adapter.activity.sdRootPath);
        // A path equal to the standard external storage directory is labelled standard; any other
        // path is labelled external.
        if (adapter.activity.sdRootPath.equals(Environment.getExternalStorageDirectory().toString()))
            adapter.activity.actionBar.setSubtitle(R.string.General_StandardSD);
        else
            adapter.activity.actionBar.setSubtitle(R.string.General_ExternalSD);
        adapter.activity.showFileList();
    }
}
