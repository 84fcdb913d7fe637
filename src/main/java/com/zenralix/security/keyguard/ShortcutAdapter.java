/*
 * Shows the activity's shortcutItems as a grid of plain ImageViews and keeps the picked position
 * in selected, which ShortcutCreateListener reads when the shortcut is made. selected starts at 0,
 * so the first icon counts as picked until another is tapped; a tap stores the new position and
 * redraws every cell.
 */
package com.zenralix.security.keyguard;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenralix.privacy.R;

/**
 * The icon grid of the shortcut dialog; a tap selects the icon the shortcut gets.
 */
final class ShortcutAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final PrivateKeyguardSettingActivity activity;
    int selected;

    ShortcutAdapter(PrivateKeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.shortcutItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.shortcutItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = convertView != null ? (ImageView) convertView : new ImageView(activity);
        icon.setImageDrawable((Drawable) getItem(position));
        // Resource 0 removes the highlight, which a recycled view may still carry from the
        // previously selected icon.
        icon.setBackgroundResource(position == selected ? R.color.keyguard_shortcut_selected : 0);
        return icon;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        notifyDataSetChanged();
    }
}
