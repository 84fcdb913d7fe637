/*
 * Invisible entry point for NFC tag intents that finishes at once and then reads the tag ID as
 * lowercase hex. If unlock is enabled, the hashed ID matches and no training screen is running, it
 * either starts a session and opens the main screen when no tracked screens exist, or broadcasts
 * the ID. In every other case the ID is broadcast, guarded by TAG_PERMISSION, to whichever screen
 * has a receiver registered.
 */
package com.zenralix.privacy.ui.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.base.ActivityTracker;
import com.zenralix.privacy.ui.main.MainActivity;

public class NFCActivity extends Activity {
	/** The app's signature permission that the tag broadcast's senders and receivers hold. */
	public static final String TAG_PERMISSION = "com.zenralix.privacy.permission.NFC_TAG";

	private void handleNfcIntent(Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(NfcAdapter.ACTION_TAG_DISCOVERED, action) || TextUtils.equals(NfcAdapter.ACTION_TECH_DISCOVERED, action)) {
			NfcPasswordStore store = new NfcPasswordStore(this);
			byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
			String hexId = bytesToHex(id);
			// Each of three conditions sends the ID to listeners instead of unlocking: unlock is
			// off, the hashed ID doesn't match, or the training screen is running and needs the
			// raw ID to enroll it.
			if (!store.isEnabled() || !store.matches(hexId) || NFCTrainActivity.trainingActive) {
				sendBroadcast(new Intent("com.zenralix.privacy.action_nfc_tag_discovered").putExtra("extra_nfc_Tag_id", hexId), TAG_PERMISSION);
			} else {
				if(ActivityTracker.getActivityCount()==0) {//没有界面显示
					UserSession.startSession(1L);
					startActivity(new Intent(this, MainActivity.class));
				} else if(ActivityTracker.getActivityCount() > 0) {
					// With screens already open, the matching ID is broadcast so the visible
					// screen can react, and no new session is started.
					sendBroadcast(new Intent("com.zenralix.privacy.action_nfc_tag_discovered").putExtra("extra_nfc_Tag_id", hexId), TAG_PERMISSION);
				}
			}
		}
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; for example byte 0xA3 (-93)
	 * gives "a3". The mask after the unsigned shift drops the sign bits that a negative byte gains
	 * when widened to int. Null or empty input returns null.
	 */
	public static String bytesToHex(byte[] bytes) {
		String hex = null;
		if (bytes != null && bytes.length > 0) {
			StringBuilder builder = new StringBuilder();
			char[] hexDigits = new char[2];
			for (int i = 0; i < bytes.length; i++) {
				hexDigits[0] = Character.forDigit((bytes[i] >>> 4) & 0xf, 16);
				hexDigits[1] = Character.forDigit(bytes[i] & 0xf, 16);
				builder.append(hexDigits);
			}
			hex = builder.toString();
		}
		return hex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// before KitKat the tag is handled here, from KitKat on in onDestroy
		if (Build.VERSION.SDK_INT < 19) {
			handleNfcIntent(getIntent());
		}
		// Finishing unconditionally keeps the activity off screen, and on newer platforms it is
		// what leads to the handling in onDestroy.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= 19) {
			handleNfcIntent(getIntent());
		}
	}

}
