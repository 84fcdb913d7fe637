package com.zenralix.privacy.utility;

import android.content.Context;
import android.nfc.NfcAdapter;

public final class NfcUtils {

	public static boolean isNfcSupported(Context context) {
		// A null adapter means the device has no NFC hardware.
		return NfcAdapter.getDefaultAdapter(context) != null;
	}

	public static boolean isNfcEnabled(Context context) {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Switches NFC on through the adapter's hidden enable(), which needs the granted
	 * WRITE_SECURE_SETTINGS; true when NFC is on afterwards, false when the call is refused or missing.
	 */
	public static boolean tryEnableNfc(Context context) {
		// If NFC is already on, the reflective call is skipped.
		if (isNfcEnabled(context)) {
			return true;
		}
		try {
			// Missing method, permission refusal and a null adapter all throw and land in the
			// catch.
			NfcAdapter.class.getMethod("enable").invoke(NfcAdapter.getDefaultAdapter(context));
		} catch (Exception e) {
			return false;
		}
		// The state is read again; NFC that is still switching on reads as not enabled.
		return isNfcEnabled(context);
	}
}
