/*
 * Handles the settings item that MainActivity adds to its action bar, for the primary user only.
 * It opens the private keyguard settings screen without finishing MainActivity.
 */
package com.zenralix.privacy.ui.main;

import android.content.Intent;

import com.zenralix.security.keyguard.PrivateKeyguardSettingActivity;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;

final class KeyguardSettingListener implements ActionBarItemListener {
    final MainActivity activity;

    KeyguardSettingListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.zenralix.security.ui.widgets.ActionBarItemListener
    public final void onActionClick(ActionBarItem actionBarItem) {
        this.activity.startActivity(new Intent(this.activity, PrivateKeyguardSettingActivity.class));
    }
}
