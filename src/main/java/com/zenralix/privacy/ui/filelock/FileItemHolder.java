/*
 * Caches one file browser row's views and the position it is currently bound to; the click
 * listeners read it back.
 */
package com.zenralix.privacy.ui.filelock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileItemHolder
{
    public CheckBox selectedBox;
    public TextView name;
    public int position;
    public TextView size;
    public ImageView typeIcon;
}
