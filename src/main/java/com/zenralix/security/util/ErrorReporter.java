/*
 * Sends a stack trace saved by CrashHandler to the error report endpoint once. The stored trace is
 * cleared before the post starts, so a failed upload is not retried. The post runs on a new thread
 * through HttpPostRunnable.
 */
package com.zenralix.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zenralix.security.LBEApplication;

import java.security.MessageDigest;
import java.util.HashMap;

public final class ErrorReporter {
	public static void reportLastError(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lastErrorReport = preferences.getString(
				"last_error_report", null);
		if (lastErrorReport != null) {
			preferences.edit().putString("last_error_report", null).commit();

			HashMap params = new HashMap();
			params.put("app_ver", LBEApplication.versionName);
			params.put("model", Build.MODEL);
			params.put("stacktrace", lastErrorReport);
			try {
				// The imei field carries the SHA-1 of the device id as uppercase hex, or the raw
				// id if SHA-1 is unavailable.
				MessageDigest digest = MessageDigest
						.getInstance("SHA-1");
				params.put(
						"imei",
						Md5Util.toHex(
								digest.digest(DeviceInfo
										.getDeviceId(context)
										.getBytes())).toUpperCase());
			} catch (Exception e) {
				params.put("imei", DeviceInfo.getDeviceId(context));
			}
			new Thread(new HttpPostRunnable(context,
					System.getProperty("report.server", "http://reports.example") + "/report/error_report.action?pkg=privacy",
					params)).start();
		}
	}
}
