/*
 * Applies a FolderScanTask result on its looper. It replaces FileBrowserAdapter's items with the
 * posted entries and records the folder as current. It then lowers loadDepth by one, refreshes the
 * list and reports onLoadComplete.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

final class ResultHandler extends Handler {
  final FileBrowserAdapter adapter;

  ResultHandler(FileBrowserAdapter parent, Looper looper) {
    super(looper);
    this.adapter = parent;
  }

  public final void handleMessage(Message message) {
    switch (message.what) {
      case 0:
        // obj carries the scanned directory and its sorted entries
        Pair<File, ArrayList<FileItem>> localPair = (Pair) message.obj;
        // Items are cleared and refilled in place, so the adapter keeps the same list object.
        this.adapter.items.clear();
        this.adapter.items.addAll((Collection) localPair.second);
        this.adapter.currentDir = ((File) localPair.first);
        // Each delivered listing lowers loadDepth by exactly one.
        this.adapter.loadDepth -= 1;
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
          this.adapter.listener.onLoadComplete();
        }
        break;
    }
  }
}
