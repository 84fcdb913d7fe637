/*
 * Holds the content URIs of the privatephone provider: the SKeyguard and PPKeyguard credential
 * tables and the privatenfc table, each made by appending a path to one base URI.
 */
package com.zenralix.privacy.service.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class KeyguardUris implements BaseColumns {
	private static final Uri baseUri = Uri
			.parse("content://com.zenralix.security.privatephone");
	public static final Uri skeyguardUri = Uri.withAppendedPath(baseUri,
			"SKeyguard");
	public static final Uri ppKeyguardUri = Uri.withAppendedPath(baseUri,
			"PPKeyguard");
	public static final Uri nfcUri = Uri.withAppendedPath(baseUri,
			"privatenfc");
}
