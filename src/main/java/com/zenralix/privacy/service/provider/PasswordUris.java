/*
 * Defines the privatesub URI on the privatespace password authority, which writePassword updates
 * alongside privatepd.
 */
package com.zenralix.privacy.service.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PasswordUris implements BaseColumns {
	private static final Uri passwordBaseUri = Uri.parse("content://com.zenralix.privatespace.password");
	public static final Uri subUri = Uri.withAppendedPath(passwordBaseUri, "privatesub");
}
