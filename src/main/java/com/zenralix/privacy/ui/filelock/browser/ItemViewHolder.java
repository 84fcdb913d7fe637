/*
 * Holds a list row's views plus its position, which ItemClickListener reads to find the item.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
  public ImageView thumbnail;
  public TextView name;
  public TextView subtitle;
  public CheckBox checkBox;
  public int position;
}
