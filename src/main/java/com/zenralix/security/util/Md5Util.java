/*
 * MD5 helpers that hash a string with a fixed suffix appended and render the digest as hex through
 * a 16-entry digit table. verifySalted checks against the default-charset form. verifyEither also
 * accepts the legacy form, whose bytes are each char's low 8 bits.
 */
package com.zenralix.security.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Md5Util {
	private static final char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55,
			56, 57, 97, 98, 99, 100, 101, 102 };

	public static String md5Salted(final String text) {
		String result = "";
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return result;
		}
		result = toHex(digest.digest((text + "com.zenralix.security")
				.getBytes()));
		return result;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(
				2 * bytes.length);
		for (int i = 0;; i++) {
			// Writes two digits per byte, high nibble first; for example 0x3C picks table entries
			// 3 and then 12.
			if (i >= bytes.length)
				return hex.toString();
			hex
					.append(HEX_DIGITS[((bytes[i] & 0xF0) >>> 4)]);
			hex.append(HEX_DIGITS[(bytes[i] & 0xF)]);
		}
	}

	public static boolean verifySalted(String hash,
			String secret) {
		return TextUtils.equals(hash, md5Salted(secret));
	}

	private static String md5Legacy(final String text) {
		String result = "";
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return result;
		}
		// Truncates each char to its low byte instead of using the default charset.
		char[] chars = (text + "com.zenralix.security").toCharArray();
		byte[] data = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			data[i] = (byte) chars[i];
		}
		result = toHex(digest.digest(data));
		return result;
	}

	/**
	 * For ASCII-only input both forms give the same digest under Android's UTF-8 default charset;
	 * other chars produce different bytes and therefore different digests.
	 */
	public static boolean verifyEither(String hash, String secret) {
		return (TextUtils.equals(hash, md5Salted(secret)))
				|| (TextUtils.equals(hash, md5Legacy(secret)));
	}
}
