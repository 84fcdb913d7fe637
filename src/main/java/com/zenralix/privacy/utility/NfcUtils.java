package com.zenralix.privacy.utility;

import android.content.Context;
import android.nfc.NfcAdapter;

public final class NfcUtils {

	public static boolean isNfcSupported(Context context) {
		return NfcAdapter.getDefaultAdapter(context) != null;
	}

	public static boolean isNfcEnabled(Context context) {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
		return adapter != null && adapter.isEnabled();
	}

	/** The same check under the name the introduction's NFC step calls. */
	public static boolean tryEnableNfc(Context context) {
		return isNfcEnabled(context);
	}
}
