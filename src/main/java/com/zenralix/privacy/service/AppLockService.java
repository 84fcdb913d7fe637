/*
 * Background service that holds the app-lock state: the locked package set, the lock mode, the
 * unlock timeout, and the flags for a lock in progress. Foreground events arrive from a
 * LockObserver and are turned into messages for a LockHandler on the main looper, so the handler's
 * state changes run on one thread. Clients change the state through the LockServiceImpl binder.
 * onCreate loads config.json, and monitoring starts only if that file enables locking.
 */
package com.zenralix.privacy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenralix.privacy.service.observer.LockObserver;
import com.zenralix.privacy.service.observer.ScreenChangeReceiver;
import com.zenralix.security.message.StatsCollector;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLockService extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
	 */
	private static AppLockService instance;
	public int unlockState;
	private HashSet exemptPackages; // 预设无须加锁的包名
	/**
	 * Packages that require unlocking, loaded from config.json and changed by setAppLocked.
	 */
	HashSet lockedPackages;
	/**
	 * Packages already unlocked under lock mode 1. The set is cleared on handler messages 2 and 3.
	 */
	HashSet unlockedPackages;
	/**
	 * Maps a package to the elapsedRealtime Long of its last unlock, which lock modes 2 to 5
	 * compare with lockTimeoutMs.
	 */
	HashMap lastUnlockTimes;

	int lockTimeoutMs;
	int lockType;
	ScreenChangeReceiver screenReceiver;
	LockObserver foregroundObserver;
	Handler handler;

	boolean enabled = false;
	String lastForeground = "";
	/**
	 * True while the unlock screen should stay in front. Message 1 keeps checking for as long as
	 * it is set.
	 */
	boolean awaitingUnlock = false;
	/**
	 * While true, foreground-change messages are ignored, so the lock screen's own arrival does
	 * not trigger another lock.
	 */
	boolean suppressCheck = false;
	/**
	 * Records whether the current lock is for this app, which chooses the broadcast sent when the
	 * unlock succeeds.
	 */
	boolean unlockingSelf;
	String lockedPackage;

	private LockServiceStub binder;

	/**
	 * Reads the whole file, sets lockType and enabled, and returns the listed packages. A missing
	 * or empty file gives an empty set. On a parse error, the set gathered so far is returned, and
	 * fields set before the error keep their new values.
	 */
	private HashSet loadConfig() {
		HashSet pkgs = new HashSet();
		try {
			File configFile = new File(this.getFilesDir(), "config.json");
			if (configFile.exists() && configFile.length() > 0) {
				byte[] contentByte = new byte[(int) configFile.length()];
				FileInputStream fis = new FileInputStream(configFile);
				fis.read(contentByte);
				fis.close();
				String content = new String(contentByte);

				JSONObject json = new JSONObject(content);
				this.lockType = json.getInt("locktype");
				this.enabled = json.getBoolean("enable");
				JSONArray pack = json.getJSONArray("packagename");
				for (int i = 0; i < pack.length(); i++) {
					pkgs.add(pack.getString(i));
				}
			}
		} catch (Exception e) {
		}
		return pkgs;
	}

	public AppLockService() {
		this.exemptPackages = new HashSet();
		this.exemptPackages.add("com.android.nfc");
		this.unlockedPackages = new HashSet();
		this.lastUnlockTimes = new HashMap();
		this.unlockState = 0;
		this.enabled = false;
		this.lastForeground = "";
		this.awaitingUnlock = false;
		this.suppressCheck = false;
		this.binder = new LockServiceImpl(this);
	}

	public static AppLockService getInstance() {
		return AppLockService.instance;
	}

	public final void onForegroundChanged(String packageName) {
		// Exempt packages are dropped here and never reach the handler. Others go out as message
		// 4.
		if (!this.exemptPackages.contains(packageName)) {
			this.handler.obtainMessage(4, packageName).sendToTarget();
		}
	}

	public final void resumeChecking() {
		// Message 2 restarts checking and relocks the top app where needed.
		this.handler.sendEmptyMessage(2);
	}

	public final void onUninstallRequested(String packageName) {
		this.handler.obtainMessage(5, packageName).sendToTarget();
	}

	public final void pauseChecking() {
		// Message 3 stops the observer and clears the unlocked set.
		this.handler.sendEmptyMessage(3);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		instance = this;
		// Must run before the enabled and lockType checks below, since it sets both.
		lockedPackages = loadConfig();
		foregroundObserver = new LockObserver(this);
		screenReceiver = new ScreenChangeReceiver();
		// The main looper puts every handler message on the UI thread.
		this.handler = new LockHandler(this, this.getMainLooper());
		if (enabled) {
			// Modes 2 to 5 map to 1, 2, 5 and 10 minutes. Modes 0 and 1 leave the timeout at 0.
			switch (this.lockType) {
			case 2:
				this.lockTimeoutMs = 60000;
				break;
			case 3:
				this.lockTimeoutMs = 120000;
				break;
			case 4:
				this.lockTimeoutMs = 300000;
				break;
			case 5:
				this.lockTimeoutMs = 600000;
				break;
			default:
				break;
			}
			screenReceiver.register(this);
			foregroundObserver.start();
		}
	}

	@Override
	public void onDestroy() {
		instance = null;
		screenReceiver.unregister();
		foregroundObserver.stop();
		// When locking is off, pending stats are flushed and the whole process ends.
		if (!this.enabled) {
			StatsCollector.getInstance().flushPendingLatch();
			System.exit(0);
		}
	}

}
