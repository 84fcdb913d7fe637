/*
 * Binder-side implementation of IAppLockService that works directly on the owning AppLockService's
 * fields. It switches lock modes, edits the locked set, turns monitoring on or off and saves the
 * settings to config.json. It also applies the result of an unlock attempt by clearing the
 * pending-lock flags and then broadcasting to the lock screen. These calls arrive on binder
 * threads, while LockHandler reads the same fields on the main thread.
 */
package com.zenralix.privacy.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.zenralix.security.message.ReportUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LockServiceImpl extends LockServiceStub {
	final AppLockService service;

	LockServiceImpl(AppLockService service) {
		this.service = service;
	}

	@Override
	public final int getLockedAppCount() {
		// The count goes through getLockedApps, so only locked packages that are installed and
		// launchable are counted.
		return getLockedApps().size();
	}

	@Override
	public final void setLockMode(int mode) {
		// The mode is stored before the switch. An unknown mode is kept, with no timeout change.
		this.service.lockType = mode;
		switch (this.service.lockType) {
		case 0:
			this.service.unlockedPackages.clear();
			break;
		case 1:
			break;
		case 2: // 1分钟锁
			this.service.lockTimeoutMs = 60000;
			// A new timeout discards every unlock time, so each locked app locks again on its next
			// entry.
			this.service.lastUnlockTimes.clear();
			break;
		case 3: // 2分钟锁
			this.service.lockTimeoutMs = 120000;
			this.service.lastUnlockTimes.clear();
			break;
		case 4: // 5分钟锁
			this.service.lockTimeoutMs = 300000;
			this.service.lastUnlockTimes.clear();
			break;
		case 5: // 10分钟锁
			this.service.lockTimeoutMs = 600000;
			this.service.lastUnlockTimes.clear();
			break;
		default:
			break;
		}
	}

	@Override
	public final void setAppLocked(String packageName, boolean isLocked) {
		// The change is held in memory only. It is written to disk by the next setEnabled or
		// hideLauncherIcon.
		if (isLocked)
			this.service.lockedPackages.add(packageName);
		else {
			this.service.lockedPackages.remove(packageName);
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Assigned before the write, so the file holds the new value.
		this.service.enabled = enabled;
		try {
			JSONObject toWrite = new JSONObject();
			JSONArray pack = new JSONArray();

			Iterator it = this.service.lockedPackages.iterator();
			while (it.hasNext()) {
				pack.put(it.next());
			}
			toWrite.put("packagename", pack);
			toWrite.put("locktype", this.service.lockType);
			toWrite.put("enable", this.service.enabled);

			File settingFile = new File(this.service.getFilesDir(),
					"config.json");
			// The whole file is rewritten. A write failure is printed, and the start or stop below
			// still runs.
			settingFile.delete();
			FileWriter configWriter = new FileWriter(settingFile);
			try {
				configWriter.write(toWrite.toString());
			} finally {
				configWriter.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Disabling stops the observer and the screen receiver. Enabling first applies the mode
		// again, which clears unlock times for modes 2 to 5, and then starts both.
		if (!this.service.enabled) {
			this.service.lastUnlockTimes.clear();
			this.service.foregroundObserver.stop();
			this.service.screenReceiver.unregister();
		} else {
			setLockMode(this.service.lockType);
			this.service.foregroundObserver.start();
			this.service.screenReceiver.register(this.service);
		}
	}

	@Override
	public final List getLockedApps() {
		List lockApps = new ArrayList();
		PackageManager pm = this.service.getPackageManager();
		try {
			List<PackageInfo> sysPackageInfos = pm
					.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			if (sysPackageInfos != null) {
				for (PackageInfo sysPack : sysPackageInfos) {
					// Keeps only launchable packages, leaving out this app and one fixed package
					// name.
					if (pm.getLaunchIntentForPackage(sysPack.packageName) != null
							&& !sysPack.packageName.equals(this.service
									.getPackageName())
							&& !sysPack.packageName.equals("com.zenralix.security")) {
						if (this.service.lockedPackages
								.contains(sysPack.packageName)) {
							// The list follows the PackageManager order, not the set's order. A
							// failure returns whatever was collected before it.
							lockApps.add(sysPack.packageName);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return lockApps;
	}

	@Override
	public final void reportUserClick(int clickType) {
		ReportUtils.sendUserClickBroadcast(service, clickType);
	}

	@Override
	public final void onUnlockSucceeded() {
		// A successful unlock ends the pending lock and lets foreground checks run again.
		this.service.suppressCheck = false;
		this.service.awaitingUnlock = false;
		this.service.lockedPackage = null;
		switch (this.service.lockType) {
		case 0:
			break;
		case 1:
			// lastForeground is null after a cancel, in which case nothing is recorded.
			if (this.service.lastForeground != null) {
				this.service.unlockedPackages.add(this.service.lastForeground);
			}
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			if (this.service.lastForeground != null) {
				// This timestamp is what LockHandler compares with lockTimeoutMs on the next
				// entry.
				this.service.lastUnlockTimes.put(this.service.lastForeground,
						SystemClock.elapsedRealtime());
			}
			break;
		}
		// A lock for this app sends "hide_lock" and resets the flag. Any other lock sends
		// "exit_lock".
		if (this.service.unlockingSelf) {
			this.service.unlockingSelf = false;
			this.service.sendBroadcast(new Intent("hide_lock"));
		} else {
			this.service.sendBroadcast(new Intent("exit_lock"));
		}
	}

	@Override
	public final void onUnlockCancelled() {
		this.service.awaitingUnlock = false;
		this.service.suppressCheck = false;
		// Clearing this makes the next entry into the same package count as a change, so modes 0
		// and 2 to 5 lock it again.
		this.service.lastForeground = null;
		ActivityManager am = (ActivityManager) this.service
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Background processes of the locked package are ended, and then the home screen is
		// opened.
		am.killBackgroundProcesses(this.service.lockedPackage);
		this.service.lockedPackage = null;
		Intent startHome = new Intent(Intent.ACTION_MAIN);
		startHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startHome.addCategory(Intent.CATEGORY_HOME);
		this.service.startActivity(startHome);
		this.service.sendBroadcast(new Intent("exit_lock"));
	}

	@Override
	public final void resetPatternState() {
		// The service stops itself only when locking is off. Its onDestroy then ends the process.
		if (!this.service.enabled) {
			this.service.stopSelf();
		}
	}

	@Override
	public final void hideLauncherIcon() {
		// Writes the same JSON as setEnabled without changing any state.
		try {
			JSONObject toWrite = new JSONObject();
			JSONArray pack = new JSONArray();

			Iterator it = this.service.lockedPackages.iterator();
			while (it.hasNext()) {
				pack.put(it.next());
			}
			toWrite.put("packagename", pack);
			toWrite.put("locktype", this.service.lockType);
			toWrite.put("enable", this.service.enabled);

			File settingFile = new File(this.service.getFilesDir(),
					"config.json");
			settingFile.delete();
			FileWriter configWriter = new FileWriter(settingFile);
			try {
				configWriter.write(toWrite.toString());
			} finally {
				configWriter.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void clearLockedApps() {
		// Only rearms the keep-in-front check, in 500 ms, and only while an unlock is pending. The
		// locked set is untouched.
		if (this.service.awaitingUnlock)
			this.service.handler.sendEmptyMessageDelayed(1, 500L);
	}

}
