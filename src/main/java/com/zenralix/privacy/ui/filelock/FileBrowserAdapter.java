/*
 * Backs the file list with a Pair: the first list holds GroupFolder rows and the second holds
 * FileEntry rows, with groups shown first. Each row keeps a FileItemHolder that records the
 * position it is bound to. The shared click and long-click listeners use that position to find the
 * item and then either toggle selection or forward the event to the FileListCallback. Selection is
 * a set of FileEntry objects; groups never enter it.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.GroupFolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class FileBrowserAdapter extends BaseAdapter
{
    /**
     * The listeners read this Pair as well, and its lists are read afresh on every call, so
     * changes to them appear after notifyDataSetChanged.
     */
    Pair items;
    FileListCallback selectionListener;
    boolean selectionMode;
    /**
     * Membership depends on the entries' equals and hashCode. A reloaded list keeps a file
     * selected only if its new FileEntry equals the old one.
     */
    HashSet selected;
    private Context context;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private LayoutInflater inflater;

    public FileBrowserAdapter(Context paramContext, Pair paramPair)
    {
        clickListener = new FileItemClickListener(this);
        longClickListener = new FileItemLongClickListener(this);
        context = paramContext;
        items = paramPair;
        inflater = LayoutInflater.from(context);
        selected = new HashSet();
    }

    /**
     * Every switch, on or off, empties the selection. A caller that wants a file preselected must
     * add it after calling this.
     */
    public final void toggleEditMode()
    {
        selectionMode = !selectionMode;
        selected.clear();
        notifyDataSetChanged();
    }

    public final void setCallback(FileListCallback paramFileListCallback)
    {
        selectionListener = paramFileListCallback;
    }

    public final boolean isEditMode()
    {
        return selectionMode;
    }

    /**
     * Flips each file in the current list. For example, with files A, B and C and only A selected,
     * the result is B and C. Groups are left untouched.
     */
    public final void invertSelection()
    {
        for (FileEntry localFileEntry : (List<FileEntry>)items.second)
        {
            if (selected.contains(localFileEntry))
                selected.remove(localFileEntry);
            else
                selected.add(localFileEntry);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, so callers, including worker threads, can iterate it while the set
     * changes. Its order follows the HashSet, not the rows.
     */
    public final List getSelectedFiles()
    {
        return new ArrayList(selected);
    }

    /**
     * Unlike toggleEditMode, this does not refresh the rows; visible checkboxes stay checked until
     * notifyDataSetChanged is called.
     */
    public final void clearSelection()
    {
        selected.clear();
    }

    @Override
    public final int getCount()
    {
        // Row count is groups plus files; for example, 2 groups and 5 files give 7 rows.
        return ((List)items.first).size() + ((List)items.second).size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        if (paramInt < ((List)items.first).size())
            return ((List)items.first).get(paramInt);
        // For example, with 2 groups, row 4 maps to file index 2.
        return ((List)items.second).get(paramInt - ((List)items.first).size());
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        FileItemHolder localFileItemHolder;
        if (paramView == null)
        {
            // The listeners, tag and background are set only when a row is first inflated.
            // Recycled rows keep them, and only the holder's fields are rebound.
            paramView = inflater.inflate(R.layout.filebrowser_item, null);
            localFileItemHolder = new FileItemHolder();
            localFileItemHolder.typeIcon = ((ImageView)paramView.findViewById(R.id.type));
            localFileItemHolder.name = ((TextView)paramView.findViewById(R.id.name));
            localFileItemHolder.size = ((TextView)paramView.findViewById(R.id.size));
            localFileItemHolder.selectedBox = ((CheckBox)paramView.findViewById(R.id.selected));
            // The checkbox is display only. Making it neither clickable nor focusable lets the
            // row's own click listener receive the taps.
            localFileItemHolder.selectedBox.setClickable(false);
            localFileItemHolder.selectedBox.setFocusable(false);
            paramView.setTag(localFileItemHolder);
            paramView.setOnClickListener(clickListener);
            paramView.setOnLongClickListener(longClickListener);
            paramView.setBackgroundResource(R.drawable.list_selector_background);
        }
        else
        {
            localFileItemHolder = (FileItemHolder)paramView.getTag();
        }
        // Set on every bind, so the shared listeners act on the row now shown, not the one the
        // view was created for.
        localFileItemHolder.position = paramInt;
        if (paramInt < ((List)items.first).size())
        {
            GroupFolder localGroupFolder = (GroupFolder)((List)items.first).get(paramInt);
            localFileItemHolder.typeIcon.setImageResource(R.drawable.ic_folder);
            localFileItemHolder.name.setText(localGroupFolder.getName());
            // The info line passes getGroupId, and getDate run through formatFileSize, into the
            // File_Lock_Groupinfo format string.
            localFileItemHolder.size.setText(context.getString(R.string.File_Lock_Groupinfo, Integer.valueOf(localGroupFolder.getGroupId()), Formatter.formatFileSize(context, localGroupFolder.getDate())));
        }
        else
        {
            FileEntry localFileEntry = (FileEntry)((List)items.second).get(paramInt - ((List)items.first).size());
            localFileItemHolder.typeIcon.setImageResource(R.drawable.ic_file);
            localFileItemHolder.name.setText(localFileEntry.getName());
            localFileItemHolder.size.setText(Formatter.formatFileSize(context, localFileEntry.getSize()));
            if (selectionMode)
            {
                localFileItemHolder.selectedBox.setVisibility(View.VISIBLE);
                localFileItemHolder.selectedBox.setChecked(selected.contains(localFileEntry));
                // This early return keeps the checkbox visible. Every other path falls through and
                // hides it, which also clears a box left over from a recycled file row.
                return paramView;
            }
        }
        localFileItemHolder.selectedBox.setVisibility(View.GONE);
        return paramView;
    }
}
