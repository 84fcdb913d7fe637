/*
 * Marks the start and the end of one folder listing by FileBrowserAdapter.
 */
package com.zenralix.privacy.ui.filelock.browser;

public interface ScanCallback {
  void onLoadStart();
  void onLoadComplete();
}
