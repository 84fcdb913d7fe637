/*
 * Guide screen for setting up a first lock, with pattern and password options whose click
 * listeners handle the rest. If a password record already exists, the activity finishes at once.
 * The ResultReceiver finishes this activity when it gets result code 1 and ignores every other
 * code.
 */
package com.zenralix.security.keyguard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.provider.PasswordSyncUtils;
import com.zenralix.privacy.ui.base.ActionBarActivity;

public class PrivateKeyguardGuideActivity extends ActionBarActivity {
	ResultReceiver resultReceiver;

	public PrivateKeyguardGuideActivity() {
		// The handler is bound to the main looper, so onReceiveResult and its finish() call run on
		// the UI thread.
		resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				super.onReceiveResult(resultCode, resultData);
				switch (resultCode) {
				case 1:
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PasswordSyncUtils.hasPasswordRecord(this)) {
			finish();
		} else {
			setContentView(R.layout.keyguard_guide);
			findViewById(R.id.pattern).setOnClickListener(
					new GuideTrainTypeOneListener(this));
			findViewById(R.id.password).setOnClickListener(
					new GuideTrainTypeTwoListener(this));
		}
	}
}
