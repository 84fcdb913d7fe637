/*
 * Names the provider URI and column keys for the single NFC unlock row: USING holds 1 or 0 for
 * enabled, and PASSWORD holds the hashed tag ID.
 */
package com.zenralix.privacy.ui.nfc;

import android.net.Uri;
import android.provider.BaseColumns;

public final class NfcContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zenralix.privatespace.password/privatenfc");
	static class Password implements BaseColumns {
		private Password() {
		}
		static final String USING = "u";
		static final String PASSWORD = "p";
	}
}
