/*
 * Caches one mediabrowser_item cell's views for MediaBrowserAdapter.getView. Folder cells use
 * name, fileCount and folderInfo; file cells use fileName and selected.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridViewHolder {
  public CheckBox selected;
  public ImageView thumbnail;
  public TextView fileName;
  public RelativeLayout thumbnailContainer;
  public TextView name;
  public ImageView videoIcon;
  public LinearLayout folderInfo;
  public TextView fileCount;
}
