/*
 * Runnable posted when a load completes: hides the loading indicator and sets the toolbar subtitle
 * to the current path with the root prefix replaced by a storage label.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.os.Environment;

import com.zenralix.privacy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UpdatePathTask implements Runnable {
  final FileBrowserActivity activity;

  UpdatePathTask(FileBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.listView.hideLoading();
    String title = null;
    // Show the current path relative to the storage root
    if (activity.rootDir.equals(Environment.getExternalStorageDirectory())) {
      // Pattern.quote and quoteReplacement keep path and label characters literal, and the ^
      // anchor replaces only a leading match.
      title = this.activity.adapter.getCurrentDir().getAbsolutePath().replaceFirst(
        "^" + Pattern.quote(this.activity.rootDir.getAbsolutePath()), Matcher.quoteReplacement(activity.getString(R.string.General_StandardSD)));
    } else {
      title = this.activity.adapter.getCurrentDir().getAbsolutePath().replaceFirst(
        "^" + Pattern.quote(this.activity.rootDir.getAbsolutePath()), Matcher.quoteReplacement(activity.getString(R.string.General_ExternalSD)));
    }
    this.activity.toolbar.setSubtitle(title);
  }
}
