/*
 * Runs on the looper passed in, which MediaBrowserAdapter sets to the main looper, and appends
 * each scanned FolderItem to the adapter's folders before refreshing the grid.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdapterHandler extends Handler {
  final MediaBrowserAdapter adapter;

  AdapterHandler(MediaBrowserAdapter parent, Looper looper) {
    super(looper);
    this.adapter = parent;
  }

  public final void handleMessage(Message paramMessage) {
    // Only what 0 is handled, and MediaScanThread sends one such message for each folder that
    // holds media.
    switch (paramMessage.what) {
      case 0:
        this.adapter.folders.add((FolderItem) paramMessage.obj);
        this.adapter.notifyDataSetChanged();
        break;
    }

  }
}
