/*
 * Enforces a timed lockout after repeated failed unlock attempts and passes scanned NFC tags on to
 * subclasses. onCreate reads the error limit (default 3) and the lockout length in seconds
 * (default 15) from the default shared preferences, plus a stored lockout start time where -1
 * means no lockout. onUnlockFailed counts failures and, at the limit, records the time, disables
 * input through the subclass, starts a one-second countdown and stores the time so it survives
 * recreation. onResume either clears an expired lockout or disables input and restarts the
 * countdown from the stored time. While the activity is resumed, NFC foreground dispatch is
 * active, and onNewIntent sends a tag's hex ID to handleBroadcast.
 */
package com.zenralix.security.keyguard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zenralix.privacy.ui.nfc.NFCActivity;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbsForceCrackActivity extends Activity {
	/**
	 * Preference key for the lockout start time in epoch milliseconds; the value -1 means no
	 * lockout is in force.
	 */
	private static final String KEY_CRACK_TIME = "keyguard_force_crack_time";
	IntentFilter[] techFilters;
	String[][] techLists;
	NfcAdapter nfcAdapter;
	Handler handler;
	private Timer timer;
	SharedPreferences prefs;
	private int maxInputErrors;
	private long crackTime;
	int forbidInputSeconds;
	int errorCount;
	int elapsedSeconds;
	PendingIntent pendingIntent;

	/**
	 * Sets the count to zero and returns that new value, so a caller can reset and read it in one
	 * expression.
	 */
	static int resetErrorCount(AbsForceCrackActivity activity) {
		activity.errorCount = 0;
		return 0;
	}

	static int resetElapsedSeconds(AbsForceCrackActivity activity) {
		activity.elapsedSeconds = 0;
		return 0;
	}

	/**
	 * nfcAdapter stays null below API 10 or on a device without NFC, so the call is skipped there.
	 */
	protected final void disableNfcDispatch() {
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ForceCrackHandler(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		maxInputErrors = prefs.getInt("keyguard_input_error_time", 3);
		forbidInputSeconds = prefs.getInt("keyguard_forbid_input_time", 15);
		crackTime = prefs.getLong(KEY_CRACK_TIME, -1L);
		errorCount = 0;
		elapsedSeconds = 0;
		timer = new Timer();
		// NfcAdapter.getDefaultAdapter(Context) exists only from API 10; on older devices every
		// NFC field stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if (nfcAdapter != null) {
				Intent intent = new Intent(this, NFCActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				pendingIntent = PendingIntent
						.getActivity(this, 0, intent, 0);
				techFilters = new IntentFilter[] {
						new IntentFilter(
								NfcAdapter.ACTION_TECH_DISCOVERED),
						new IntentFilter(
								NfcAdapter.ACTION_TAG_DISCOVERED) };
				// Each inner array names one technology, so a tag that supports any one of NfcA,
				// NfcB, NfcF, NfcV or IsoDep matches.
				techLists = new String[][] { new String[] { NfcA.class.getName() },
						new String[] { NfcB.class.getName() },
						new String[] { NfcF.class.getName() },
						new String[] { NfcV.class.getName() },
						new String[] { IsoDep.class.getName() } };
			}
		}
	}

	/**
	 * Example: with a 15 s lockout that started 10 s ago, 10000 < 15000 gives false; once 15 s
	 * have passed it gives true.
	 */
	protected final boolean isInputAllowed() {
		return crackTime == -1L
				|| System.currentTimeMillis() - crackTime >= forbidInputSeconds * 1000;
	}

	private void startCountdownTask() {
		// One countdown at a time: a resume during a block would otherwise add a second one.
		timer.cancel();
		// A cancelled Timer cannot schedule again, so a new one is needed; the task runs at once
		// and then every 1000 ms.
		timer = new Timer();
		TimerTask task = new CountdownTask(this);
		timer.schedule(task, 0L, 1000L);
	}

	protected final void onUnlockFailed() {
		// errorCount is not cleared here, so after the limit is reached every further failure
		// starts a new lockout until the count is reset.
		errorCount++;
		if (errorCount >= maxInputErrors) {
			crackTime = System.currentTimeMillis();
			disableInput();
			startCountdownTask();
			// commit() writes synchronously, so the stored start time is on disk before this
			// method returns.
			prefs.edit().putLong(KEY_CRACK_TIME, crackTime).commit();
		}
	}

	protected abstract void disableInput();

	protected abstract void enableInput();

	protected abstract void handleBroadcast(Context context, Intent intent);

	protected abstract void showResidueTime(int time);

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents that carry an NFC tag are handled; any other new intent is passed over
		// after super.
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag != null) {
			String tagId = NFCActivity.bytesToHex(tag.getId());
			handleBroadcast(
					this,
					new Intent("com.zenralix.privacy.action_nfc_tag_discovered")
							.putExtra("extra_nfc_Tag_id", tagId));
		}
	}

	/**
	 * Foreground dispatch may only be active while the activity is resumed, so it is switched off
	 * here and on again in onResume.
	 */
	protected void onPause() {
		super.onPause();
		disableNfcDispatch();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that no task is still scheduled after the activity is gone.
		timer.cancel();
	}

	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					techFilters, techLists);
		}
		if (crackTime != -1L) {
			// Example: lockout 15 s, started 6 s ago: 6000 < 15000, so elapsedSeconds becomes 6
			// and the countdown restarts; had it started 20 s ago, the stored time would be reset
			// to -1.
			long timeDiff = System.currentTimeMillis() - crackTime;
			if (timeDiff >= forbidInputSeconds * 1000) {
				prefs.edit().putLong(KEY_CRACK_TIME, -1L).commit();
				crackTime = -1L;
			} else {
				elapsedSeconds = (int) (timeDiff / 1000L);
				disableInput();
				startCountdownTask();
			}
		}
	}
}
