/*
 * Activity that confirms the keyguard credential and then acts according to extra_from. With 3 it
 * reports unlock success or cancellation to the app-lock service. With 5 it opens training for the
 * type in extra_type. With 1 or 2 it opens the main screen under the matched account. With 4 it
 * shows the import unlock instead. The flags resultHandled, exitRequested and lockByScreenOn
 * decide in onStop whether leaving the screen counts as a cancelled app-lock unlock.
 */
package com.zenralix.security.keyguard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.keyguard.credential.KeyguardCredential;

public class PrivateKeyguardUnlockActivity extends AbsKeyGuardActivity {
	int fromType;
	int unlockType;
	boolean resultHandled;
	boolean exitRequested;
    boolean lockByScreenOn = false;
	/**
	 * Registered in onResume and unregistered in onPause, so each registration is balanced.
	 */
	private BroadcastReceiver screenReceiver = new ScreenOffReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		fromType = intent.getIntExtra("extra_from", 2);
		unlockType = intent.getIntExtra("extra_type", 0);
        lockByScreenOn = intent.getBooleanExtra("extra_lock_by_screen_on", false);

		// Only extras 5 and 3 set an unlock source; 4 returns early, so no stored credential is
		// restored for it.
		switch (fromType) {
		case 5: {
			setUnlockSource(UnlockSource.UNLOCK_COMFIRM);
			break;
		}
		case 3:
			setUnlockSource(UnlockSource.UNLOCK_APPLOCK);
			break;
		case 4: {
			showImportUnlock();
			return;
		}
		}
		// When no credential can be restored, the guide activity takes over and this screen
		// closes.
		if (!tryRestoreCredential()) {
			startActivity(new Intent(this, PrivateKeyguardGuideActivity.class));
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // A reused instance takes the new caller's source, type and screen-on flag, so later
        // results follow the newest request.
        fromType = intent.getIntExtra("extra_from", 2);
        unlockType = intent.getIntExtra("extra_type", 0);
        lockByScreenOn = intent.getBooleanExtra("extra_lock_by_screen_on", false);
	}

	@Override
    protected void onPause() {
        unregisterReceiver(screenReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("hide_lock");
        filter.addAction("exit_lock");
        registerReceiver(screenReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart clears the screen-on flag, so a later stop can again count as a cancellation.
        lockByScreenOn = false;
    }

    @Override
	protected void onStop() {
		super.onStop();
		// For app-lock callers, going to the background without a result, a back press or a
		// screen-on lock reports a cancel; if that call throws, the activity finishes.
		if (fromType == 3 && !exitRequested && !lockByScreenOn && !resultHandled) {
			try {
				LBEApplication.getInstance().getAppLockService().onUnlockCancelled();
			} catch (Exception e) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		switch (fromType) {
		case 3:
			try {
				LBEApplication.getInstance().getAppLockService().onUnlockCancelled();
				// Setting exitRequested only after the cancel call succeeds stops onStop from
				// reporting a second cancel.
				exitRequested = true;
			} catch (RemoteException e) {
			}
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public final void onCredentialSelected(KeyguardCredential credential) {
		// Set first so that the onStop following finish() does not report a cancel for an unlock
		// that succeeded.
		resultHandled = true;
		switch (fromType) {
		case 3: {
			dismissKeyguard();

			try {
				LBEApplication.getInstance().getAppLockService().onUnlockSucceeded();
			} catch (Exception e) {
			}
			break;
		}
		case 5: {
			// Confirming a change opens training of the requested type for the current account;
			// types 1 and 2 are trained as active and type 3 as inactive. The screen then finishes
			// even for an unknown type.
			switch (unlockType) {
			case 1: {
				Intent intent = new Intent(this,
						PrivateKeyguardTrainActivity.class)
						.putExtra("extra_type", 1)
						.putExtra("extra_account",
								UserSession.getAccountId())
						.putExtra("extra_active", true)
						.putExtra("extra_from", 0);
				startActivity(intent);
				break;
			}
			case 2: {
				Intent intent = new Intent(this,
						PrivateKeyguardTrainActivity.class)
						.putExtra("extra_type", 2)
						.putExtra("extra_account",
								UserSession.getAccountId())
						.putExtra("extra_active", true)
						.putExtra("extra_from", 0);
				startActivity(intent);
				break;
			}
			case 3: {
				Intent intent = new Intent(this,
						PrivateKeyguardTrainActivity.class)
						.putExtra("extra_type", 3)
						.putExtra("extra_account",
								UserSession.getAccountId())
						.putExtra("extra_active", false)
						.putExtra("extra_from", 0);
				startActivity(intent);
				break;
			}
			}
			finish();
			break;
		}
		case 1: {
			// A null credential means no account matched, so a toast is shown instead of opening
			// the main screen.
			if (credential != null) {
				UserSession.setAccountId(credential.getRowId());
				startActivity(new Intent(this, MainActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				Toast.makeText(this, R.string.private_unlock_account_failed,
						Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		}
		case 2:
			if (credential != null) {
				UserSession.setAccountId(credential.getRowId());
				startActivity(new Intent(this, MainActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				Toast.makeText(this, R.string.private_unlock_account_failed,
						Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onCredentialSaved() {
	}

	/**
	 * Hides the keyboard before finishing, so it does not stay on screen over the app that was
	 * unlocked.
	 */
	final void dismissKeyguard() {
		keyguardView.hideKeyboard();
		finish();
	}

	@Override
	public final void closeKeyguard() {
	}

}
