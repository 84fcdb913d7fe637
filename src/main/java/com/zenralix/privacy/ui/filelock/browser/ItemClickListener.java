/*
 * Reads the position stored in the clicked view's ItemViewHolder tag and asks FileBrowserAdapter
 * to toggle the item at that position.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
  final FileBrowserAdapter adapter;

  ItemClickListener(FileBrowserAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onClick(View paramView) {
    int i = ((ItemViewHolder) paramView.getTag()).position;
    this.adapter.onItemToggled(i);
  }
}
