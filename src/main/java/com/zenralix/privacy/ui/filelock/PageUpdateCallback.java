/*
 * FileListCallback for a gallery decrypt that ignores click events and, on onSelectionModeChanged,
 * removes the decrypted page or closes the gallery when at most one item is left.
 */
package com.zenralix.privacy.ui.filelock;

final class PageUpdateCallback implements FileListCallback {
  final MediaGalleryActivity activity;
  public int position;

  public PageUpdateCallback(MediaGalleryActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void onGroupClick(int index) {
  }

  @Override
  public final void onFileClick(int index) {
  }

  @Override
  public final void onGroupLongClick(int index) {
  }

  @Override
  public final void onFileLongClick() {
  }

  @Override
  public final void onSelectionModeChanged() {
    if (this.activity.items.size() <= 1) {
    	this.activity.finish();
    } else {
      this.activity.adapter.removeItem(this.position);
      // Clamps past the end; e.g. position 2 with two items left becomes 1 before that page is
      // selected.
      if (this.position > this.activity.items.size() - 1) {
        this.position = this.activity.items.size() - 1;
      }
      this.activity.onPageSelected(this.position);
    }
  }
}
