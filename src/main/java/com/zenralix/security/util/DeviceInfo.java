/*
 * Static device and network helpers: dp conversion, version packing, a device identifier with
 * fallbacks, network-type naming, a data subdirectory and detection of WAP-style mobile
 * connections. HttpPostRunnable and MultipartUploader use that detection to choose a proxy.
 */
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
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}

	/**
	 * Packs a dotted version into one int as major*1000000 + minor*10000 + patch; for example
	 * "2.3.7" gives 2030007. "unknown", a part count other than three, or parts of 4, 3 or 5 or
	 * more digits give 0. The length limits keep each field from spilling into the next and keep
	 * the sum within int range.
	 */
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

	/**
	 * Tries the telephony device id, then the android_id setting, then Build.SERIAL read by
	 * reflection on API levels above 8. It returns "UNKNOWN" when all of these are null or empty,
	 * so the result is never null or empty.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}

		boolean flag = (deviceId == null) || (deviceId.length() == 0);

		if (flag)
			deviceId = Settings.System.getString(context.getContentResolver(),
					"android_id");

		flag = (deviceId == null) || (deviceId.length() == 0);

		if ((flag) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)) {
			try {
				Field serialField = Build.class.getDeclaredField("SERIAL");

				serialField.setAccessible(true);

				deviceId = (String) serialField.get(null);
			} catch (Exception e) {
			}

		}

		flag = (deviceId == null) || (deviceId.length() == 0);

		if (flag)
			deviceId = "UNKNOWN";
		return deviceId;
	}

	public static String getNetworkTypeName(Context context,
			TelephonyManager telephonyManager) {
		String networkName = null;

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		try {
			// switched on is not enough: wifi must also be connected to a network
			if (wifiManager.isWifiEnabled()
					&& wifiManager.getConnectionInfo().getNetworkId() != -1) {
				return "wifi";
			}
		} catch (Exception e) {
		}

		// When wifi is not in use, the telephony type is mapped: only unknown, GPRS, EDGE and UMTS
		// have names, and any other type, such as LTE, yields "none".
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			networkName = "unknown";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networkName = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networkName = "edge";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networkName = "UMTS";
			break;
		default:
			networkName = "none";
		}

		return networkName;
	}

	/**
	 * Creates the inf directory under the app's files directory if it is absent, and returns its
	 * absolute path whether or not mkdir succeeded.
	 */
	public static String getInfoDir(Context context) {
		File file = new File(String.format("%s/inf", context.getFilesDir()
				.getAbsolutePath()));
		if (!file.exists()) {
			file.mkdir();
		}
		return file.getAbsolutePath();
	}

	/**
	 * True only when the active network is neither wifi nor ethernet and its extra info, the APN
	 * name on mobile networks, matches one of four names ignoring case. With no active network the
	 * call throws, and the catch leaves the result false.
	 */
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
		} catch (Exception e) {
		}
		return result;
	}
}
