/*
 * Receives the bound lock service, stores its interface on the application, and moves an older
 * locked-app list from prefs into the service. The move reads a JSON list under
 * privacy_db_lockpkgname, locks each named package, pushes the stored lock mode and enable flag,
 * and then clears the key so later connections skip it.
 */
package com.zenralix.security;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenralix.privacy.service.LockServiceStub;

import org.json.JSONArray;
import org.json.JSONObject;

final class LockServiceConnection implements ServiceConnection {
	final LBEApplication owner;

	LockServiceConnection(LBEApplication lbeApplication) {
		owner = lbeApplication;
	}

	@Override
	public final void onServiceConnected(ComponentName component, IBinder service) {
		owner.appLockService = LockServiceStub.asInterface(service);
		// 迁移原来的锁定的名单
		String data = LBEApplication.prefs.getString("privacy_db_lockpkgname", null);
		// Runs only while the old key holds data, so a reconnect after the key is cleared just
		// stores the interface.
		if (data != null) {
			try {
				// A parse or service failure stops the loop at that point; earlier packages stay
				// locked, and the mode, the flag and the key removal still run.
				JSONObject config = new JSONObject(data);
				JSONArray appList = config.getJSONArray("packagename");
				for (int i = 0; i < appList.length(); i++) {
					String pkgName = appList.getString(i);
					owner.appLockService.setAppLocked(pkgName, true);
				}
			} catch (Exception e) {

			}
			try {
				owner.appLockService.setLockMode(LBEApplication.prefs.getInt("privacy_locktype", 0));
				owner.appLockService.setEnabled(LBEApplication.prefs.getBoolean("privacy_lock_enable", false));
			} catch (Exception e) {

			}
			// A null value removes the key, which ends the migration for good.
			LBEApplication.prefs.edit().putString("privacy_db_lockpkgname", null).commit();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		try {
			// Unbinding here detaches the connection, so no further callbacks come through it.
			owner.unbindService(this);
		} catch (Exception e) {

		}
	}
}
