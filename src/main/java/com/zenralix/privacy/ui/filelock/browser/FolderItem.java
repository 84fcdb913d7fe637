/*
 * A scanned directory paired with the media files MediaScanThread found directly in it.
 */
package com.zenralix.privacy.ui.filelock.browser;

import java.io.File;
import java.util.ArrayList;

final class FolderItem {
  public File directory;
  public ArrayList<File> files;
}
