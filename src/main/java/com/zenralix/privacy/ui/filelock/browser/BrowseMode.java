/*
 * The two views of MediaBrowserAdapter: a grid of folders, or one folder's files.
 */
package com.zenralix.privacy.ui.filelock.browser;

public enum BrowseMode {
  FolderList, FileList
}
