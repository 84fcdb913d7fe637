/*
 * One directory entry built by FolderScanTask: kind 1 is a file carrying its byte length, and kind
 * 0 is a directory carrying its entry count.
 */
package com.zenralix.privacy.ui.filelock.browser;

import java.io.File;

final class FileItem implements Comparable {
  public int kind;
  public File file;
  public long size;
  public boolean selected;
  public int childCount;

  public FileItem(File paramFile) {
    this.file = paramFile;
    this.kind = 1;
    this.size = paramFile.length();
    this.selected = false;
  }

  public FileItem(File paramFile, int paramInt) {
    this.file = paramFile;
    this.kind = 0;
    this.childCount = paramInt;
    this.selected = false;
  }

  /**
   * Uses String.compareTo on bare names, so ordering is case-sensitive; for example, "Zeta" sorts
   * before "alpha".
   */
  public final int compareTo(Object obj) {
    FileItem localFileItem = (FileItem) obj;
    return this.file.getName().compareTo(localFileItem.file.getName());
  }
}
