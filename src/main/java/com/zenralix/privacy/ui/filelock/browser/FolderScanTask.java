/*
 * Lists one folder for FileBrowserAdapter and hands the result to the adapter's handler. It
 * reports onLoadStart, then uses NativeUtility.listFiles to split the entries into directories and
 * files. It drops hidden names and excluded directory paths, and sorts each group by name. It then
 * posts message 0, which pairs the folder with its directories followed by its files.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.util.Pair;

import com.zenralix.privacy.utility.NativeUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class FolderScanTask implements Runnable {
  final FileBrowserAdapter adapter;
  private File folder;

  public FolderScanTask(FileBrowserAdapter fileBrowserAdapter, File file) {
    this.adapter = fileBrowserAdapter;
    this.folder = file;
  }

  public final void run() {
    // This runs on whatever thread executes the task, so the listener receives onLoadStart off the
    // handler's looper.
    if (this.adapter.listener != null) {
      this.adapter.listener.onLoadStart();
    }

    ArrayList dirItems = new ArrayList();
    ArrayList fileItems = new ArrayList();
    ArrayList dirPaths = new ArrayList();
    ArrayList filePaths = new ArrayList();
    NativeUtility.listFiles(this.folder.getAbsolutePath(), null, dirPaths, filePaths);
    Iterator dirIterator = dirPaths.iterator();
    while (dirIterator.hasNext()) {
      String path = (String) dirIterator.next();
      File file = new File(path);
      // Excluded paths are matched as exact strings against the path that was listed.
      if ((file.getName().startsWith(".")) || (this.adapter.excludedPaths.contains(path))) {
        continue;
      }
      ArrayList subDirs = new ArrayList();
      ArrayList subFiles = new ArrayList();
      // Each subdirectory is listed again only to count its children, hidden ones included.
      NativeUtility.listFiles(file.getAbsolutePath(), null, subDirs, subFiles);
      dirItems.add(new FileItem(file, subDirs.size() + subFiles.size()));
    }

    Iterator fileIterator = filePaths.iterator();
    while (fileIterator.hasNext()) {
      File file = new File((String) fileIterator.next());
      if (file.getName().startsWith(".")) {
        continue;
      }
      fileItems.add(new FileItem(file));
    }

    Collections.sort(dirItems);
    Collections.sort(fileItems);

    // directories first, then files
    ArrayList items = new ArrayList();
    items.addAll(dirItems);
    items.addAll(fileItems);
    // ResultHandler swaps this list into the adapter's items on its own looper.
    this.adapter.handler.obtainMessage(0, new Pair(this.folder, items)).sendToTarget();
  }
}
