package com.zenralix.security.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Md5Util {
	private static final char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55,
			56, 57, 97, 98, 99, 100, 101, 102 };

	public static String md5Salted(final String text) {
		String result = "";
		MessageDigest localMessageDigest = null;
		try {
			localMessageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception localException) {
			return result;
		}
		result = toHex(localMessageDigest.digest((text + "com.zenralix.security")
				.getBytes()));
		return result;
	}

	public static String toHex(byte[] paramArrayOfByte) {
		StringBuilder localStringBuilder = new StringBuilder(
				2 * paramArrayOfByte.length);
		for (int i = 0;; i++) {
			if (i >= paramArrayOfByte.length)
				return localStringBuilder.toString();
			localStringBuilder
					.append(HEX_DIGITS[((paramArrayOfByte[i] & 0xF0) >>> 4)]);
			localStringBuilder.append(HEX_DIGITS[(paramArrayOfByte[i] & 0xF)]);
		}
	}

	public static boolean verifySalted(String paramString1,
			String paramString2) {
		return TextUtils.equals(paramString1, md5Salted(paramString2));
	}

	private static String md5Legacy(final String text) {
		String result = "";
		MessageDigest localMessageDigest = null;
		try {
			localMessageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception localException) {
			return result;
		}
		// Truncates each char to its low byte instead of using the default charset.
		char[] arrayOfChar = (text + "com.zenralix.security").toCharArray();
		byte[] arrayOfByte = new byte[arrayOfChar.length];
		for (int i = 0; i < arrayOfChar.length; i++) {
			arrayOfByte[i] = (byte) arrayOfChar[i];
		}
		result = toHex(localMessageDigest.digest(arrayOfByte));
		return result;
	}

	public static boolean verifyEither(String paramString1, String paramString2) {
		return (TextUtils.equals(paramString1, md5Salted(paramString2)))
				|| (TextUtils.equals(paramString1, md5Legacy(paramString2)));
	}
}
