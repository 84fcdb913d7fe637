/*
 * Returns true only when the package with the fixed name is installed with versionCode 189 or
 * higher; a package that is not installed yields false.
 */
package com.zenralix.security.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionChecker {
	public static boolean isCompatible(Context context) {
		boolean result = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					"com.zenralix.security", 0);
			if (packageInfo.versionCode >= 189) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {}
		return result;
	}
}
