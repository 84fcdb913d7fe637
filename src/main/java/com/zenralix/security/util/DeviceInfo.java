package com.zenralix.security.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import java.io.File;
import java.lang.reflect.Field;

public final class DeviceInfo {
	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(1, dp, context.getResources()
				.getDisplayMetrics());
	}

	public static int parseVersion(String version) {
		int n = 0;
		if (!"unknown".equals(version)) {
			String[] versionArray = version.split("\\.");
			try {
				if ((versionArray.length == 3)
						&& (versionArray[0].length() < 4)
						&& (versionArray[1].length() < 3)
						&& (versionArray[2].length() < 5))
					n = Integer.parseInt(versionArray[0]) * 1000000
							+ Integer.parseInt(versionArray[1]) * 10000
							+ Integer.parseInt(versionArray[2]);
			} catch (NumberFormatException e) {
				// a part that is no number, such as "3b": 0 like any other unknown form
			}
		}

		return n;
	}

	public static String getDeviceId2(Context paramContext) {
		String deviceId = null;
		try {
			TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = localTelephonyManager.getDeviceId();
		} catch (Exception localException) {
		}

		boolean flag = (deviceId == null) || (deviceId.length() == 0);

		if (flag)
			deviceId = Settings.System.getString(paramContext.getContentResolver(),
					"android_id");

		flag = (deviceId == null) || (deviceId.length() == 0);

		if ((flag) && (Build.VERSION.SDK_INT > 8)) {
			try {
				Field localField = Build.class.getDeclaredField("SERIAL");

				localField.setAccessible(true);

				deviceId = (String) localField.get(null);
			} catch (Exception localException2) {
			}

		}

		flag = (deviceId == null) || (deviceId.length() == 0);

		if (flag)
			deviceId = "UNKNOWN";
		return deviceId;
	}

	public static String getNetworkTypeName(Context paramContext,
			TelephonyManager paramTelephonyManager) {
		String networkName = null;

		WifiManager localWifiManager = (WifiManager) paramContext
				.getSystemService(Context.WIFI_SERVICE);
		try {
			// switched on is not enough: wifi must also be connected to a network
			if (localWifiManager.isWifiEnabled()
					&& localWifiManager.getConnectionInfo().getNetworkId() != -1) {
				return "wifi";
			}
		} catch (Exception e) {
		}

		switch (paramTelephonyManager.getNetworkType()) {
		case 0:
			networkName = "unknown";
			break;
		case 1:
			networkName = "GPRS";
			break;
		case 2:
			networkName = "edge";
			break;
		case 3:
			networkName = "UMTS";
			break;
		default:
			networkName = "none";
		}

		return networkName;
	}

	public static String getInfoDir(Context context) {
		File file = new File(String.format("%s/inf", context.getFilesDir()
				.getAbsolutePath()));
		if (!file.exists()) {
			file.mkdir();
		}
		return file.getAbsolutePath();
	}

	public static boolean isWapConnection(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((networkInfo.getType() != ConnectivityManager.TYPE_WIFI)
					&& (networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET)) {
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo == null) {
					result = false;
				} else {
					result = extraInfo.equalsIgnoreCase("cmwap")
							|| extraInfo.equalsIgnoreCase("ctwap")
							|| extraInfo.equalsIgnoreCase("3gwap")
							|| extraInfo.equalsIgnoreCase("uniwap");
				}
			} else {
				result = false;
			}
		} catch (Exception localException) {
		}
		return result;
	}
}
