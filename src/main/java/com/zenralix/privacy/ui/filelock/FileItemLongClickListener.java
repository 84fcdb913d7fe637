/*
 * A long press on a file starts selection mode; a long press on a group is reported to the
 * callback.
 */
package com.zenralix.privacy.ui.filelock;

import android.view.View;

import java.util.List;

final class FileItemLongClickListener
    implements View.OnLongClickListener
{
    final FileBrowserAdapter adapter;

    FileItemLongClickListener(FileBrowserAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View paramView)
    {
        // Long presses are ignored while selection mode is on. true is still returned, so the
        // press is consumed in every case.
        if (!adapter.selectionMode)
        {
            FileItemHolder localFileItemHolder = (FileItemHolder)paramView.getTag();
            int i = localFileItemHolder.position - ((List)adapter.items.first).size();
            if (i >= 0)
            {
                // toggleEditMode empties the set, so the pressed file can only be added after this
                // call.
                adapter.toggleEditMode();
                adapter.selected.add(((List)adapter.items.second).get(i));
                adapter.notifyDataSetChanged();
                if (adapter.selectionListener != null)
                    adapter.selectionListener.onFileLongClick();
            }
            else if (adapter.selectionListener != null)
            {
                adapter.selectionListener.onGroupLongClick(localFileItemHolder.position);
            }
        }
        return true;
    }
}
