/*
 * Handles taps on file browser rows using the position stored in the row's FileItemHolder.
 */
package com.zenralix.privacy.ui.filelock;

import android.view.View;

import com.zenralix.privacy.service.filedb.FileEntry;

import java.util.List;

final class FileItemClickListener
    implements View.OnClickListener
{
    final FileBrowserAdapter adapter;

    FileItemClickListener(FileBrowserAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View paramView)
    {
        FileItemHolder localFileItemHolder = (FileItemHolder)paramView.getTag();
        // Subtracting the group count splits the rows: a negative result means a group row,
        // otherwise it is a file index. For example, with 2 groups, position 1 gives -1 and
        // position 3 gives file 1.
        int i = localFileItemHolder.position - ((List)adapter.items.first).size();
        if (i < 0)
        {
            if (adapter.selectionListener != null)
                adapter.selectionListener.onGroupClick(localFileItemHolder.position);
        }
        else
        {
            FileEntry localFileEntry = (FileEntry)((List)adapter.items.second).get(i);
            // In selection mode a tap toggles the file and redraws the list. Otherwise the tap is
            // forwarded with the row position, not the file index.
            if (adapter.selectionMode)
            {
                if (adapter.selected.contains(localFileEntry))
                    adapter.selected.remove(localFileEntry);
                else
                    adapter.selected.add(localFileEntry);
                adapter.notifyDataSetChanged();
            }
            else if (adapter.selectionListener != null)
            {
                adapter.selectionListener.onFileClick(localFileItemHolder.position);
            }
        }
    }
}
