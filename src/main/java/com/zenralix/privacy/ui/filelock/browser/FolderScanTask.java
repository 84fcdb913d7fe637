package com.zenralix.privacy.ui.filelock.browser;

import android.util.Pair;

import com.zenralix.privacy.utility.NativeUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Lists one folder off the UI thread and posts directories first, then files, each sorted by name.
 */
final class FolderScanTask implements Runnable {
  final FileBrowserAdapter adapter;
  private File folder;

  public FolderScanTask(FileBrowserAdapter fileBrowserAdapter, File file) {
    this.adapter = fileBrowserAdapter;
    this.folder = file;
  }

  public final void run() {
    // The start callback is made on the scanning thread, not the main looper.
    if (this.adapter.listener != null) {
      this.adapter.listener.onLoadStart();
    }

    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    ArrayList localArrayList3 = new ArrayList();
    ArrayList localArrayList4 = new ArrayList();
    // Fills the third list with subdirectory paths and the fourth with file paths.
    NativeUtility.listFiles(this.folder.getAbsolutePath(), null, localArrayList3, localArrayList4);
    Iterator localIterator1 = localArrayList3.iterator();
    while (localIterator1.hasNext()) {
      String localPath = (String) localIterator1.next();
      File localFile = new File(localPath);
      // Hidden names and excluded paths are dropped for directories; files below are only checked
      // for a leading dot.
      if ((localFile.getName().startsWith(".")) || (this.adapter.excludedPaths.contains(localPath))) {
        continue;
      }
      ArrayList localArrayList5 = new ArrayList();
      ArrayList localArrayList6 = new ArrayList();
      // Each kept subdirectory is listed again just to count its entries, so one scan costs one
      // extra listing per subdirectory.
      NativeUtility.listFiles(localFile.getAbsolutePath(), null, localArrayList5, localArrayList6);
      localArrayList1.add(new FileItem(localFile, localArrayList5.size() + localArrayList6.size()));
    }

    Iterator localIterator2 = localArrayList4.iterator();
    while (localIterator2.hasNext()) {
      File localFile = new File((String) localIterator2.next());
      if (localFile.getName().startsWith(".")) {
        continue;
      }
      localArrayList2.add(new FileItem(localFile));
    }

    Collections.sort(localArrayList1);
    Collections.sort(localArrayList2);

    // directories first, then files
    ArrayList localArrayList7 = new ArrayList();
    localArrayList7.addAll(localArrayList1);
    localArrayList7.addAll(localArrayList2);
    // What = 0 is the only message ResultHandler acts on; the Pair keeps the folder so the result
    // is tied to it.
    this.adapter.handler.obtainMessage(0, new Pair(this.folder, localArrayList7)).sendToTarget();
  }
}
