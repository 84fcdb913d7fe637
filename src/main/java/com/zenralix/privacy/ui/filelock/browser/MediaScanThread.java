package com.zenralix.privacy.ui.filelock.browser;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.zenralix.privacy.utility.NativeUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Breadth-first walk from root that posts each folder holding files with a wanted suffix.
 */
final class MediaScanThread extends Thread {
  final MediaBrowserAdapter adapter;
  private ConditionVariable pauseLock;
  private File root;
  private volatile boolean stopped;

  public MediaScanThread(MediaBrowserAdapter parent, File root) {
    this.adapter = parent;
    // Opened at once so the first block in run does not wait.
    this.pauseLock = new ConditionVariable();
    this.pauseLock.open();
    this.root = root;
  }

  public final void requestStop() {
    this.stopped = true;
  }

  public final void pause() {
    // Closing makes the next block in run wait before the next folder.
    this.pauseLock.close();
  }

  public final void resumeScan() {
    this.pauseLock.open();
  }

  public final void run() {
    LinkedList localLinkedList = new LinkedList();
    localLinkedList.add(this.root.getAbsolutePath());
    while ((localLinkedList.size() > 0) && (!this.stopped)) {

      try {
        // Waits here while paused; the stop check right after handles a stop made during the wait.
        this.pauseLock.block();
      } catch (Exception localException) {
      }

      if (this.stopped) {
        break;
      }

      // skip hidden folders and folders marked .nomedia, except the root itself
      File localFile1 = new File((String) localLinkedList.removeFirst());
      // Also skips paths gone or no longer directories by the time they are dequeued.
      if (!localFile1.exists()
          || !localFile1.isDirectory()
          || localFile1.getName().startsWith(".")
          || ((new File(localFile1, ".nomedia")).exists()
          && (!TextUtils.equals(localFile1.getAbsolutePath(), this.root.getAbsolutePath())))) {
        continue;
      }

      ArrayList localArrayList1 = new ArrayList();
      ArrayList localArrayList2 = new ArrayList();
      NativeUtility.listFiles(localFile1.getAbsolutePath(), null, localArrayList1, localArrayList2);
      Iterator localIterator1 = localArrayList1.iterator();
      while (localIterator1.hasNext()) {
        String str1 = (String) localIterator1.next();
        if (!this.adapter.excludedPaths.contains(str1)) {
          localLinkedList.add(str1);
        }
      }

      ArrayList localArrayList3 = new ArrayList();
      Iterator localIterator2 = localArrayList2.iterator();
      while (localIterator2.hasNext()) {
        String str2 = (String) localIterator2.next();
        // Suffix is the text after the last dot, lowercased; a name without a dot is matched
        // whole, e.g. "IMG.JPG" gives "jpg".
        String str3 = str2.substring(str2.lastIndexOf('.') + 1).toLowerCase();
        if (!this.adapter.suffixes.contains(str3)) {
          continue;
        }
        localArrayList3.add(new File(str2));
      }

      if (localArrayList3.size() > 0) {
        FolderItem localFolderItem = new FolderItem();
        localFolderItem.directory = localFile1;
        localFolderItem.files = localArrayList3;
        this.adapter.handler.obtainMessage(0, localFolderItem).sendToTarget();
      }
    }
    // Also called after a stop, from this thread rather than the main looper.
    if (this.adapter.listener != null) {
      this.adapter.listener.onScanFinished();
    }
  }
}
