package com.zenralix.privacy.ui.filelock.browser;

import com.zenralix.privacy.R;

/**
 * Once the scan is over, an empty folder grid says no file was found; an open folder is left as is.
 */
final class RefreshRunnable implements Runnable {
  final MediaBrowserActivity activity;

  RefreshRunnable(MediaBrowserActivity mediaBrowserActivity) {
    this.activity = mediaBrowserActivity;
  }

  public final void run() {
    if (this.activity.adapter.getMode() == BrowseMode.FolderList) {
      this.activity.gridView.setEmptyText(R.string.General_NoFile);
    }
  }
}
