/*
 * Runnable that the browser posts with a delay when a load starts; it shows the loading message on
 * the list view.
 */
package com.zenralix.privacy.ui.filelock.browser;

import com.zenralix.privacy.R;

final class ShowLoadingTask implements Runnable {
  final FileBrowserActivity activity;

  ShowLoadingTask(FileBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.listView.showLoading(this.activity.getText(R.string.General_Loading));
  }
}
