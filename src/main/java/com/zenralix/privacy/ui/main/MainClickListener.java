/*
 * Routes taps on MainActivity's five tiles. The three storage tiles first defer to the
 * old-database dialog while one exists, then require mounted external storage before opening their
 * lock screen; the app tile opens its screen directly. The private-phone tile launches an activity
 * in another package after checking that the package is installed and compatible, and it is the
 * only tile a non-primary user may use. Every launch except the private-phone one sets the
 * new-task flag.
 */
package com.zenralix.privacy.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.applock.LockAppActivity;
import com.zenralix.privacy.ui.filelock.FileLockActivity;
import com.zenralix.privacy.ui.filelock.MediaLockActivity;
import com.zenralix.security.util.AppVersionChecker;

import java.util.Iterator;

final class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Compares against the string value of Environment.MEDIA_MOUNTED, so a read-only or absent
     * card fails. The long toast is a side effect that callers rely on instead of showing their
     * own message.
     */
    private static boolean isSdcardMounted(MainActivity mainActivity) {
        boolean equals = Environment.getExternalStorageState().equals("mounted");
        if (!equals) {
            Toast.makeText(mainActivity, R.string.General_NoSdcard, Toast.LENGTH_LONG).show();
        }
        return equals;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (UserSession.isPrimaryUser() || view == this.activity.privatePhoneLayout) {
            if (view == this.activity.appLockLayout) {
                this.activity.startActivity(new Intent(this.activity, LockAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (view == this.activity.photoLockLayout) {
                // An old database takes precedence: the dialog shows instead of the screen, even
                // with the card mounted.
                if (this.activity.lockManager.hasOldDatabase()) {
                    this.activity.showOldDbDialog();
                } else if (isSdcardMounted(this.activity)) {
                    this.activity.startActivity(new Intent(this.activity, MediaLockActivity.class).putExtra("extra_mediatype", 2).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else if (view == this.activity.videoLockLayout) {
                if (this.activity.lockManager.hasOldDatabase()) {
                    this.activity.showOldDbDialog();
                } else if (isSdcardMounted(this.activity)) {
                    this.activity.startActivity(new Intent(this.activity, MediaLockActivity.class).putExtra("extra_mediatype", 3).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else if (view == this.activity.fileLockLayout) {
                if (this.activity.lockManager.hasOldDatabase()) {
                    this.activity.showOldDbDialog();
                } else if (isSdcardMounted(this.activity)) {
                    this.activity.startActivity(new Intent(this.activity, FileLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else if (view == this.activity.privatePhoneLayout) {
                // The private-phone screen belongs to the separate com.zenralix.security package. That
                // package must be installed and a supported version before launch.
                boolean installed = false;
                // Linear scan, with flag 0, over all installed packages, stopping at the first
                // exact name match.
                Iterator<PackageInfo> iterator = this.activity.getPackageManager().getInstalledPackages(0).iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().packageName.equals("com.zenralix.security")) {
                        installed = true;
                        break;
                    }
                }
                if (!installed) {
                    Toast.makeText(this.activity, R.string.Information_Install_LBESEC, Toast.LENGTH_SHORT).show();
                } else if (!AppVersionChecker.isCompatible(this.activity)) {
                    Toast.makeText(this.activity, R.string.Infomation_Update_LBESEC, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.zenralix.security", "com.zenralix.security.ui.privatephone.PrivatePhoneActivity"));
                        // pass_user carries the current user id, as a long, to the other package's
                        // activity.
                        intent.putExtra("pass_user", UserSession.getCurrentUser());
                        this.activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this.activity, R.string.Unable_Goto_PrivatePhone, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            throw new RuntimeException();
        }
    }
}
