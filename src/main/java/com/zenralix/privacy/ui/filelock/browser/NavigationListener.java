/*
 * Told of mode changes, with the opened directory or null, and of the end of the scan.
 */
package com.zenralix.privacy.ui.filelock.browser;

import java.io.File;

public interface NavigationListener {
  void onNavigate(BrowseMode paramBrowseMode, File paramFile);

  void onScanFinished();
}
