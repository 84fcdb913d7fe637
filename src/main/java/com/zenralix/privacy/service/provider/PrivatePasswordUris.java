/*
 * Holds the privatepd table URI, matched as code 1 by the provider, and a trailing-slash form for
 * appending a row id.
 */
package com.zenralix.privacy.service.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PrivatePasswordUris implements BaseColumns {

	public static final Uri privatePdUri = Uri
			.parse("content://com.zenralix.privatespace.password/privatepd");

	public static final Uri privatePdIdUri = Uri
			.parse("content://com.zenralix.privatespace.password/privatepd/");

}
