package com.zenralix.privacy.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.zenralix.security.util.Md5Util;

/**
 * Face support check, the hidden launcher entry, and the hash that NFC tag ids are stored under.
 */
public final class FaceRecUtils {

	/** Face unlock needs the recognizer library and a camera. */
	public static boolean isFaceRecSupported() {
		// Both must hold; a device without a camera reports 0 cameras.
		return NativeFaceRec.libraryLoaded && Camera.getNumberOfCameras() > 0;
	}

	public static boolean isFaceDetectSupported() {
		// This is the same check as face recognition; there is no separate detector test.
		return isFaceRecSupported();
	}

	/** Hides the launcher entry when it shows and shows it when it is hidden. */
	public static void toggleHideSelf(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName component = new ComponentName(context.getPackageName(), "com.zenralix.privacy.ui.LauncherActivity");
		// Only an explicit DISABLED counts as hidden; DEFAULT and ENABLED both read as shown.
		boolean hidden = pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		// DEFAULT restores the manifest's state; DONT_KILL_APP keeps the running process alive.
		pm.setComponentEnabledSetting(component, hidden ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public static String hash(String tagId) {
		// The same salted MD5 is used for stored passwords and patterns.
		return Md5Util.md5Salted(tagId);
	}
}
