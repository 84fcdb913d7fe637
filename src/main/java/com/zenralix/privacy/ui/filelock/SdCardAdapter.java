/*
 * Feeds the storage selector with one row per entry of activity.sdCardPaths. Each row is labelled
 * standard or external by comparing its path with the primary external storage, and shows the full
 * path underneath. Each row keeps its path in the view tag, which the shared SdCardClickListener
 * reads to open that root.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.privacy.R;

public final class SdCardAdapter extends BaseAdapter {

    final MediaLockActivity activity;
    private android.view.View.OnClickListener itemClickListener;

    public SdCardAdapter(MediaLockActivity activity) {
        this.itemClickListener = new SdCardClickListener(this);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.sdCardPaths.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.sdCardPaths.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewgroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.sdcard_item, null);
            // The listener is attached only when a row is inflated; recycled rows keep it and get
            // a fresh tag below, so a click reads the current path.
            convertView.setOnClickListener(itemClickListener);
        }
        String path = (String) activity.sdCardPaths.get(i);
        convertView.setTag(path);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        TextView detailView = (TextView) convertView.findViewById(R.id.detail);
        if (path.equals(Environment.getExternalStorageDirectory().toString()))
            nameView.setText(R.string.General_StandardSD);
        else
            nameView.setText(R.string.General_ExternalSD);
        detailView.setText(path);

        return convertView;
    }


}
