/*
 * Backs a media grid with the same Pair layout as the file browser: GroupFolder rows first, then
 * FileEntry rows. There are no per-view listeners; handleClick and handleLongClick take a row
 * position, so whatever wires up the grid's item events must pass the adapter position. These
 * methods toggle selection or forward the event to the FileListCallback. File cells get their
 * images from ThumbnailLoader, which decodes through the AppLockManager held in thumbnailProvider.
 * release calls the loader's cancel.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.privacy.ui.filelock.browser.MediaType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MediaBrowserAdapter extends BaseAdapter
{
    /**
     * ThumbnailLoader reads this in its constructor, so it must be assigned before the loader is
     * created, as the constructor here does.
     */
    Context context;
    /**
     * Read by ThumbnailLoader.decode to fetch each file's thumbnail.
     */
    AppLockManager thumbnailProvider;
    private FileListCallback selectionListener;
    private boolean selectionMode;
    /**
     * Holds FileEntry objects only; membership uses their equals and hashCode.
     */
    private HashSet selected;
    private MediaType mediaType;
    private Pair items;
    private LayoutInflater inflater;
    private ThumbnailLoader thumbnailLoader;

    public MediaBrowserAdapter(Context paramContext, MediaType paramMediaType, Pair paramPair)
    {
        context = paramContext;
        mediaType = paramMediaType;
        items = paramPair;
        inflater = LayoutInflater.from(context);
        selected = new HashSet();
        thumbnailProvider = AppLockManager.getInstance();
        thumbnailLoader = new ThumbnailLoader(this);
    }

    public final void release()
    {
        thumbnailLoader.cancel();
    }

    /**
     * Ignored in selection mode. On a file it starts selection with that file chosen. On a group
     * it reports the row position, which equals the group's index because groups come first.
     */
    public final void handleLongClick(int paramInt)
    {
        if (!selectionMode)
        {
            int i = paramInt - ((List)items.first).size();
            if (i >= 0)
            {
                // Toggling first matters because toggleEditMode clears the set, which would
                // drop the file if it were added before.
                toggleEditMode();
                selected.add(((List)items.second).get(i));
                notifyDataSetChanged();
                if (selectionListener != null)
                    selectionListener.onFileLongClick();
            }
            else if (selectionListener != null)
            {
                selectionListener.onGroupLongClick(paramInt);
            }
        }
    }

    public final void setCallback(FileListCallback paramFileListCallback)
    {
        selectionListener = paramFileListCallback;
    }

    public final void toggleEditMode()
    {
        selectionMode = !selectionMode;
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * For example, with 3 groups, position 1 reports group row 1 and position 5 is file 2. Outside
     * selection mode, onFileClick receives the file index, not the row position.
     */
    public final void handleClick(int paramInt)
    {
        int i = paramInt - ((List)items.first).size();
        if (i < 0)
        {
            if (selectionListener != null)
                selectionListener.onGroupClick(paramInt);
        }
        else if (selectionMode)
        {
            FileEntry localFileEntry = (FileEntry)((List)items.second).get(i);
            if (selected.contains(localFileEntry))
                selected.remove(localFileEntry);
            else
                selected.add(localFileEntry);
            notifyDataSetChanged();
        }
        else if (selectionListener != null)
        {
            selectionListener.onFileClick(i);
        }
    }

    public final boolean isEditMode()
    {
        return selectionMode;
    }

    /**
     * Returns a copy, so callers can keep it while the selection changes.
     */
    public final List getSelectedFiles()
    {
        return new ArrayList(selected);
    }

    /**
     * Files in the current list flip state; selected entries no longer in the list stay selected.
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
     * Does not refresh the cells; follow it with notifyDataSetChanged if checkboxes are showing.
     */
    public final void clearSelection()
    {
        selected.clear();
    }

    @Override
    public final int getCount()
    {
        return ((List)items.first).size() + ((List)items.second).size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        if (paramInt < ((List)items.first).size())
            return ((List)items.first).get(paramInt);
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
        MediaViewHolder localMediaViewHolder;
        if (paramView == null)
        {
            paramView = inflater.inflate(R.layout.mediabrowser_item, null);
            localMediaViewHolder = new MediaViewHolder();
            localMediaViewHolder.thumbnail = ((ImageView)paramView.findViewById(R.id.thumbnail));
            localMediaViewHolder.thumbnailContainer = ((RelativeLayout)paramView.findViewById(R.id.thumbnail_container));
            localMediaViewHolder.folderInfo = ((LinearLayout)paramView.findViewById(R.id.folderinfo));
            localMediaViewHolder.videoIcon = ((ImageView)paramView.findViewById(R.id.video));
            localMediaViewHolder.selectedBox = ((CheckBox)paramView.findViewById(R.id.selected));
            localMediaViewHolder.nameText = ((TextView)paramView.findViewById(R.id.filename));
            localMediaViewHolder.thumbnailContainer.setBackgroundResource(R.drawable.ic_media_background);
            // The video badge depends only on mediaType, which is set once in the constructor.
            // Setting it at inflation is therefore enough for recycled cells.
            if (mediaType == MediaType.Video)
                localMediaViewHolder.videoIcon.setVisibility(View.VISIBLE);
            else
                localMediaViewHolder.videoIcon.setVisibility(View.GONE);
            paramView.setTag(localMediaViewHolder);
            paramView.setBackgroundResource(R.drawable.list_selector_background);
        }
        else
        {
            localMediaViewHolder = (MediaViewHolder)paramView.getTag();
        }
        // A negative i marks a group cell; for example, with 2 groups, position 1 gives -1.
        int i = paramInt - ((List)items.first).size();
        if (i >= 0)
        {
            FileEntry localFileEntry = (FileEntry)((List)items.second).get(i);
            // The loader receives the file as its key together with this cell's ImageView. No
            // placeholder is set here for file cells.
            thumbnailLoader.load(localFileEntry, localMediaViewHolder.thumbnail);
            localMediaViewHolder.nameText.setText(localFileEntry.getName());
            if (selectionMode)
            {
                localMediaViewHolder.selectedBox.setVisibility(View.VISIBLE);
                localMediaViewHolder.selectedBox.setChecked(selected.contains(localFileEntry));
            }
            else
            {
                localMediaViewHolder.selectedBox.setVisibility(View.GONE);
            }
            // Hidden for files because the same cell may have shown a group's folder info before
            // it was recycled.
            localMediaViewHolder.folderInfo.setVisibility(View.GONE);
        }
        else
        {
            // paramInt can index the groups directly because group rows come first.
            GroupFolder localGroupFolder = (GroupFolder)((List)items.first).get(paramInt);
            localMediaViewHolder.nameText.setText(localGroupFolder.getName());
            localMediaViewHolder.selectedBox.setVisibility(View.GONE);
            localMediaViewHolder.folderInfo.setVisibility(View.VISIBLE);
            localMediaViewHolder.thumbnail.setImageResource(R.drawable.ic_folder);
            TextView countView = (TextView)localMediaViewHolder.folderInfo.findViewById(R.id.filecount);
            TextView nameView = (TextView)localMediaViewHolder.folderInfo.findViewById(R.id.name);
            // A group whose getGroupId is 0 shows the No_Encrypt_Data text in red and clears the
            // name line. Other groups show getGroupId plus the File string, and getDate through
            // formatFileSize.
            if (localGroupFolder.getGroupId() == 0)
            {
                countView.setText(R.string.No_Encrypt_Data);
                countView.setTextColor(Color.RED);
                nameView.setText(null);
            }
            else
            {
                // The colour is reset to white because a recycled cell may still carry the red
                // from a zero group.
                countView.setTextColor(Color.WHITE);
                nameView.setText(localGroupFolder.getGroupId() + context.getString(R.string.File));
                countView.setText(Formatter.formatFileSize(context, localGroupFolder.getDate()));
            }
        }
        return paramView;
    }
}
