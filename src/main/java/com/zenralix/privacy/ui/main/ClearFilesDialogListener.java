/*
 * Handles the clear button of the old-database dialog. It shows the shared loading dialog on the
 * UI thread, then hands the clearing to a new background thread running ClearFilesTask, which
 * later dismisses the dialog.
 */
package com.zenralix.privacy.ui.main;

import android.content.DialogInterface;

import com.zenralix.privacy.R;

final class ClearFilesDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ClearFilesDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.progressDialog.show();
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.File_Lock_Cleaning));
        new Thread(new ClearFilesTask(this)).start();
    }
}
