/*
 * Lists the activity's storageRoots paths, one row each. Each row is labelled standard or external
 * by comparing it with Environment.getExternalStorageDirectory(). All rows share one
 * StorageClickListener, which reads the path from the row's tag.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.privacy.R;

public final class StorageListAdapter extends BaseAdapter
{
    final FileLockActivity activity;
    private View.OnClickListener itemClickListener;

    public StorageListAdapter(FileLockActivity activity)
    {
        // The listener reads adapter.activity only inside onClick, so building it before that
        // field is assigned still works.
        itemClickListener = new StorageClickListener(this);
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        return activity.storageRoots.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return activity.storageRoots.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null)
        {
            paramView = LayoutInflater.from(activity).inflate(R.layout.sdcard_item, null);
            // The listener and background are attached only at inflation; recycled rows keep them.
            paramView.setOnClickListener(itemClickListener);
            paramView.setBackgroundResource(R.drawable.list_selector_background);
        }
        String str = (String)activity.storageRoots.get(paramInt);
        // The tag is set on every bind, so a recycled row opens the path it now shows, not the one
        // it was created for.
        paramView.setTag(str);
        TextView nameView = (TextView)paramView.findViewById(R.id.name);
        TextView detailView = (TextView)paramView.findViewById(R.id.detail);
        // This is a plain string comparison, so a path that differs only by a trailing slash
        // counts as external.
        if (str.equals(Environment.getExternalStorageDirectory().toString()))
            nameView.setText(R.string.General_StandardSD);
        else
            nameView.setText(R.string.General_ExternalSD);
        detailView.setText(str);
        return paramView;
    }
}
