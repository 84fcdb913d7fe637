package com.zenralix.privacy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenralix.security.keyguard.PrivateKeyguardUnlockActivity;

/**
 * The launcher entry; hiding the icon disables this component. It only opens the unlock screen.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, PrivateKeyguardUnlockActivity.class));
        finish();
    }
}
