package com.zenralix.privacy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenralix.security.keyguard.PrivateKeyguardUnlockActivity;

/**
 * The app's entry, which hiding the icon never disables: it only opens the unlock screen.
 */
public class EntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, PrivateKeyguardUnlockActivity.class));
        // Finishing here means that back from the unlock screen does not return to this empty
        // activity.
        finish();
    }
}
