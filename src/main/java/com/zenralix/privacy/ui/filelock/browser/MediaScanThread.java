/*
 * Walks the tree under a root breadth-first on its own thread and reports each folder that
 * directly holds files with one of the adapter's suffixes, sending it as a FolderItem in message
 * 0. Between folders the walk waits on a ConditionVariable, which pause closes and resumeScan
 * opens. The walk ends when the queue empties or requestStop sets the flag, and the listener then
 * gets onScanFinished.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.zenralix.privacy.utility.NativeUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

final class MediaScanThread extends Thread {
  final MediaBrowserAdapter adapter;
  /**
   * Opened in the constructor so the walk runs freely until pause is called.
   */
  private ConditionVariable pauseLock;
  private File root;
  /**
   * Volatile because the UI thread sets it and this thread reads it.
   */
  private volatile boolean stopped;

  public MediaScanThread(MediaBrowserAdapter parent, File root) {
    this.adapter = parent;
    this.pauseLock = new ConditionVariable();
    this.pauseLock.open();
    this.root = root;
  }

  public final void requestStop() {
    this.stopped = true;
  }

  public final void pause() {
    this.pauseLock.close();
  }

  public final void resumeScan() {
    this.pauseLock.open();
  }

  public final void run() {
    LinkedList queue = new LinkedList();
    queue.add(this.root.getAbsolutePath());
    while ((queue.size() > 0) && (!this.stopped)) {

      try {
        // Waits here while paused; an open lock returns at once.
        this.pauseLock.block();
      } catch (Exception e) {
      }

      // Checked again because a stop may arrive while the thread is blocked.
      if (this.stopped) {
        break;
      }

      // skip hidden folders and folders marked .nomedia, except the root itself
      File dir = new File((String) queue.removeFirst());
      // A skipped folder's subfolders are never queued, so the whole subtree is left out.
      if (!dir.exists()
          || !dir.isDirectory()
          || dir.getName().startsWith(".")
          || ((new File(dir, ".nomedia")).exists()
          && (!TextUtils.equals(dir.getAbsolutePath(), this.root.getAbsolutePath())))) {
        continue;
      }

      ArrayList dirPaths = new ArrayList();
      ArrayList filePaths = new ArrayList();
      NativeUtility.listFiles(dir.getAbsolutePath(), null, dirPaths, filePaths);
      Iterator dirIterator = dirPaths.iterator();
      while (dirIterator.hasNext()) {
        String subDir = (String) dirIterator.next();
        if (!this.adapter.excludedPaths.contains(subDir)) {
          queue.add(subDir);
        }
      }

      ArrayList mediaFiles = new ArrayList();
      Iterator fileIterator = filePaths.iterator();
      while (fileIterator.hasNext()) {
        String path = (String) fileIterator.next();
        // A name with no dot gives lastIndexOf -1, so the whole path is tested; for example,
        // "clip.MP4" yields "mp4".
        String suffix = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (!this.adapter.suffixes.contains(suffix)) {
          continue;
        }
        mediaFiles.add(new File(path));
      }

      // Folders without a matching file are never posted, so each FolderItem has at least one
      // file.
      if (mediaFiles.size() > 0) {
        FolderItem folder = new FolderItem();
        folder.directory = dir;
        folder.files = mediaFiles;
        this.adapter.handler.obtainMessage(0, folder).sendToTarget();
      }
    }
    // Called on this thread, not the main looper, whether the walk finished or was stopped.
    if (this.adapter.listener != null) {
      this.adapter.listener.onScanFinished();
    }
  }
}
