/*
 * Flips the selected flag of the FileItem whose index is the clicked view's Integer tag, then
 * refreshes FileBrowserAdapter. The tag must be a valid index into items.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.view.View;

final class SelectionClickListener implements View.OnClickListener {
  final FileBrowserAdapter adapter;

  SelectionClickListener(FileBrowserAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onClick(View paramView) {
    int i = ((Integer) paramView.getTag()).intValue();
    FileItem localFileItem = (FileItem) this.adapter.items.get(i);
    localFileItem.selected = !localFileItem.selected;
    this.adapter.notifyDataSetChanged();
  }
}
