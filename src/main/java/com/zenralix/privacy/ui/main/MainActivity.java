/*
 * Main privacy screen that shows counts of locked apps, pictures, videos and files, each as a
 * tappable tile handled by MainClickListener. onCreate may redirect to IntroductionActivity before
 * any views are bound; otherwise it binds the tiles and registers MediaStateReceiver for storage
 * changes. onResume and that receiver both choose resetAmounts or refreshAmounts from the current
 * user id. refreshAmounts may open the old-database dialog, whose buttons open the unlock screen
 * or clear the old database. Failed reads of the app-lock service retry every second through
 * retryHandler until they succeed or onPause cancels them.
 */
package com.zenralix.privacy.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.base.ActionBarActivity;
import com.zenralix.privacy.utility.FaceRecUtils;
import com.zenralix.privacy.utility.NfcUtils;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.AlertDialog;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;
import com.zenralix.security.ui.widgets.LoadingDialog;

public class MainActivity extends ActionBarActivity {
    private final String passUserKey = "pass_user";
    /**
     * One listener serves all five tiles and tells them apart by comparing the clicked view with
     * the layout fields below.
     */
    View.OnClickListener clickListener = new MainClickListener(this);
    AppLockManager lockManager;
    private TextView pictureAmount;
    private TextView fileAmount;
    private TextView appAmount;
    private TextView videoAmount;
    private ImageView appLockStartedIcon;
    RelativeLayout photoLockLayout;
    RelativeLayout videoLockLayout;
    RelativeLayout appLockLayout;
    RelativeLayout fileLockLayout;
    RelativeLayout privatePhoneLayout;
    private AlertDialog oldDbDialog;
    /**
     * Shared with ClearFilesDialogListener and DismissCleanupTask, which show and dismiss it
     * around the old-database cleanup.
     */
    LoadingDialog progressDialog;
    private BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);
    /**
     * Bound to the main thread, where the activity is created, so posted retries can update views.
     */
    private final Handler retryHandler = new Handler();

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.privacy_main);
        // Restores the user id saved by onSaveInstanceState. A saved 0 is treated as absent and
        // leaves UserSession unchanged.
        if (bundle != null && bundle.getLong("save_user") != 0) {
            UserSession.setCurrentUser(bundle.getLong("save_user"));
        }
        // The introduction shows only when the flag is unset and the device supports face
        // detection or NFC. With neither, the flag is set here so this check passes straight
        // through next time.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("private_nfc_introduction", false)) {
            if (FaceRecUtils.isFaceDetectSupported() || NfcUtils.isNfcSupported(this)) {
                startActivity(new Intent(this, IntroductionActivity.class));
                finish();
                // Returning here skips binding views and registering the receiver, and onDestroy's
                // catch must then tolerate that.
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("private_nfc_introduction", true).commit();
        }
        this.lockManager = AppLockManager.getInstance();
        this.appLockLayout = (RelativeLayout) findViewById(R.id.app_lock);
        this.photoLockLayout = (RelativeLayout) findViewById(R.id.photo_lock);
        this.videoLockLayout = (RelativeLayout) findViewById(R.id.video_lock);
        this.fileLockLayout = (RelativeLayout) findViewById(R.id.file_lock);
        this.privatePhoneLayout = (RelativeLayout) findViewById(R.id.private_phone);
        this.privatePhoneLayout.setOnClickListener(this.clickListener);
        this.appLockLayout.setOnClickListener(this.clickListener);
        this.photoLockLayout.setOnClickListener(this.clickListener);
        this.videoLockLayout.setOnClickListener(this.clickListener);
        this.fileLockLayout.setOnClickListener(this.clickListener);
        this.pictureAmount = (TextView) this.photoLockLayout.findViewById(R.id.picture_amount);
        this.fileAmount = (TextView) this.fileLockLayout.findViewById(R.id.file_amount);
        this.appAmount = (TextView) this.appLockLayout.findViewById(R.id.app_amount);
        this.videoAmount = (TextView) this.videoLockLayout.findViewById(R.id.video_amount);
        this.appLockStartedIcon = (ImageView) this.appLockLayout.findViewById(R.id.app_lock_started);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        intentFilter.addAction("android.intent.action.MEDIA_SHARED");
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        // Media broadcasts carry a file: URI, so without this data scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("file");
        registerReceiver(this.mediaReceiver, intentFilter);
        if (UserSession.isPrimaryUser()) {
            ActionBarHost actionBar = getActionBarWidget();
            ActionBarItem configItem = actionBar.newActionItem();
            configItem.setIcon(R.drawable.ic_config);
            actionBar.addActionItem(configItem);
            configItem.setOnItemClickListener(new KeyguardSettingListener(this));
        }
        this.progressDialog = new LoadingDialog(this);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        try {
            // Throws IllegalArgumentException when the receiver was never registered, as when
            // onCreate redirected to the introduction; the empty catch absorbs that.
            unregisterReceiver(this.mediaReceiver);
        } catch (Exception e) {
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // The service retries stop here; onResume's refresh starts them again.
        this.retryHandler.removeCallbacksAndMessages(null);
        // Dropping the reference makes showOldDbDialog build a fresh dialog next time.
        if (this.oldDbDialog != null) {
            if (this.oldDbDialog.isShowing()) {
                this.oldDbDialog.dismiss();
            }
            this.oldDbDialog = null;
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // User ids above 1 always see zeros and never query the lock service or start retries.
        if (UserSession.getCurrentUser() > 1) {
            resetAmounts();
        } else {
            refreshAmounts();
        }
    }

    final void resetAmounts() {
        this.appAmount.setText("0");
        this.pictureAmount.setText("0");
        this.fileAmount.setText("0");
        this.videoAmount.setText("0");
    }

    /**
     * Used when locking is enabled. On success it shows the count and the active background and
     * hides the badge. On any exception it shows 0 and retries in 1 s, leaving the background and
     * badge unchanged until a read succeeds.
     */
    final void updateAppLockState() {
        try {
            this.appAmount.setText(String.valueOf(LBEApplication.getInstance().getAppLockService().getLockedAppCount()));
            this.appLockLayout.setBackgroundResource(R.drawable.icon_applock);
            // INVISIBLE hides the "not started" badge but keeps its space in the
            // layout.
            this.appLockStartedIcon.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            this.appAmount.setText("0");
            retryHandler.postDelayed(new AppLockStatusRetry(this), 1000);
        }
    }

    /**
     * Count-only variant for when locking is disabled. It retries through AppAmountRetry, so the
     * gray styling set by refreshAmounts stays.
     */
    final void updateAppAmount() {
        try {
            this.appAmount.setText(String.valueOf(LBEApplication.getInstance().getAppLockService().getLockedAppCount()));
        } catch (Exception e) {
            this.appAmount.setText("0");
            retryHandler.postDelayed(new AppAmountRetry(this), 1000);
        }
    }

    final void refreshAmounts() {
        // When privacy_lock_enable is false or missing, the tile shows the count, the not-started
        // badge and a gray background.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("privacy_lock_enable", false)) {
            updateAppAmount();
            this.appLockStartedIcon.setVisibility(View.VISIBLE);
            this.appLockLayout.setBackgroundResource(R.color.icon_unable_gray);
        } else {
            updateAppLockState();
        }
        FileIndexDao.initStoragePaths();
        // Type codes 2, 3 and 1 match the tiles: 2 and 3 are the extra_mediatype values
        // MainClickListener sends for photos and videos. Only the first array element is shown.
        this.pictureAmount.setText(String.valueOf(AppLockManager.getInstance().getLockedCounts(2)[0]));
        this.videoAmount.setText(String.valueOf(AppLockManager.getInstance().getLockedCounts(3)[0]));
        this.fileAmount.setText(String.valueOf(AppLockManager.getInstance().getLockedCounts(1)[0]));
        if (LBEApplication.isFirstRun()) {
            LBEApplication.clearFirstRun();
        }
        // Checked on every refresh, so the dialog comes back on each resume while hasOldDatabase
        // stays true.
        if (this.lockManager.hasOldDatabase()) {
            showOldDbDialog();
        }
    }

    final void showOldDbDialog() {
        // Built once and reused until onPause nulls it. The message is formatted with the storage
        // root path.
        if (this.oldDbDialog == null) {
            this.oldDbDialog = new AlertDialogBuilder(this).setTitle(R.string.File_Lock_OldDb).setMessage(getString(R.string.File_Lock_OldDb_Exist, new Object[]{FileIndexDao.getRootPath()})).setPositiveButton(R.string.File_Lock_OldDb_Import, new UnlockClickListener(this)).setNegativeButton(R.string.File_Lock_OldDb_Clear, new ClearFilesDialogListener(this)).create();
        }
        this.oldDbDialog.show();
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("save_user", UserSession.getCurrentUser());
    }
}
