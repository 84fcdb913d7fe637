package com.zenralix.privacy.ui.filelock.browser;

/**
 * Refreshes refreshTarget only while the grid shows folders, so an open folder is left as is.
 */
final class RefreshRunnable implements Runnable {
  final MediaBrowserActivity activity;

  RefreshRunnable(MediaBrowserActivity mediaBrowserActivity) {
    this.activity = mediaBrowserActivity;
  }

  public final void run() {
    if (this.activity.adapter.getMode() == BrowseMode.FolderList) {
      this.activity.controller.refresh(this.activity.refreshTarget);
    }
  }
}
