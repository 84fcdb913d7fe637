/*
 * Caches one media cell's views. They are set when the cell is inflated and read back through the
 * view tag on reuse; unlike FileItemHolder, no position is stored.
 */
package com.zenralix.privacy.ui.filelock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MediaViewHolder
{
    public LinearLayout folderInfo;
    public ImageView thumbnail;
    public RelativeLayout thumbnailContainer;
    public TextView nameText;
    public CheckBox selectedBox;
    public ImageView videoIcon;
}
