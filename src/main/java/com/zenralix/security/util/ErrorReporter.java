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
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lastErrorReport = localSharedPreferences.getString(
				"last_error_report", null);
		if (lastErrorReport != null) {
			localSharedPreferences.edit().putString("last_error_report", null).commit();

			HashMap localHashMap = new HashMap();
			localHashMap.put("app_ver", LBEApplication.versionName);
			localHashMap.put("model", Build.MODEL);
			localHashMap.put("stacktrace", lastErrorReport);
			try {
				MessageDigest localMessageDigest = MessageDigest
						.getInstance("SHA-1");
				localHashMap.put(
						"imei",
						Md5Util.toHex(
								localMessageDigest.digest(DeviceInfo
										.getDeviceId2(context)
										.getBytes())).toUpperCase());
			} catch (Exception localException) {
				localHashMap.put("imei", DeviceInfo.getDeviceId2(context));
			}
			new Thread(new HttpPostRunnable(context,
					System.getProperty("report.server", "http://reports.example") + "/report/error_report.action?pkg=privacy",
					localHashMap)).start();
		}
	}
}
