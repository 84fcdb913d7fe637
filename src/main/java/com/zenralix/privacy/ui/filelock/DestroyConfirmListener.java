/*
 * Confirms the destroy dialog by starting a DestroyThread, so the selected files are deleted off
 * the UI thread.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.DialogInterface;

final class DestroyConfirmListener implements DialogInterface.OnClickListener {
    final MediaLockActivity activity;

    DestroyConfirmListener(MediaLockActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new DestroyThread(this).start();
    }

}
