/*
 * Main-thread state machine behind the lock service, driven by message codes. Code 0 starts the
 * unlock activity for a package. Code 1 keeps that activity in front until this app's process is
 * foreground. Code 2 handles a resume, such as screen-on, and relocks the top app. Code 3 pauses
 * checking. Code 4 decides, by lock mode, whether a newly foreground package must be locked. The
 * handler reads and writes the AppLockService fields directly, and LockServiceImpl changes the
 * same fields from binder calls.
 */
package com.zenralix.privacy.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.keyguard.PrivateKeyguardUnlockActivity;

import java.util.List;

final class LockHandler extends Handler {
	final AppLockService service;

	LockHandler(AppLockService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		List<RunningTaskInfo> taskList;
		switch (msg.what) {
		case 0: {
			// Suppressing checks first keeps the lock activity's own arrival from being handled as
			// a foreground change.
			this.service.suppressCheck = true;

			final String packageName = (String) msg.obj;
			// arg1 equal to 1 means the lock came from a screen-on resume.
			final boolean lockByScreenOn = msg.arg1 == 1;

			this.service.unlockingSelf = TextUtils.equals(packageName,
					this.service.getPackageName());

			LBEApplication.setLockType(16);
			this.service.lockedPackage = packageName;
			this.service.startActivity(new Intent(this.service,
					PrivateKeyguardUnlockActivity.class)
					.putExtra("extra_lock_by_screen_on", lockByScreenOn)
					.putExtra("extra_from", 3)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			this.service.awaitingUnlock = true;
			// The first keep-in-front check runs 500 ms after the activity is started.
			this.service.handler.sendEmptyMessageDelayed(1, 500L);
			break;
		}
		case 1:
			// Dropping queued copies keeps at most one check pending.
			removeMessages(1);
			if ((this.service.awaitingUnlock)
					&& (this.service.lockedPackage != null)) {
				ActivityManager am = (ActivityManager) this.service
						.getSystemService(Context.ACTIVITY_SERVICE);

				RunningAppProcessInfo proc = null;
				// Finds this app's process by matching its process name to the package name.
				for (RunningAppProcessInfo info : am.getRunningAppProcesses()) {
					if (info.processName.equals(this.service.getPackageName())) {
						proc = info;
						break;
					}
				}
				// With no process, the lock activity is launched again and the check repeats every
				// second.
				if (proc == null) {
					this.service.startActivity(new Intent(this.service,
							PrivateKeyguardUnlockActivity.class).putExtra(
							"extra_from", 3).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
					sendEmptyMessageDelayed(1, 1000L);
					return;
				}
				// Once the process is foreground, the lock screen is visible and checking stops
				// without being rescheduled.
				if (RunningAppProcessInfo.IMPORTANCE_FOREGROUND == proc.importance) {
					this.service.awaitingUnlock = false;
					return;
				}
				// Otherwise, a task among the top five whose top activity belongs to this app is
				// moved to the front. If none moves, the activity is relaunched and rechecked in
				// one second. A successful move schedules no further check.
				taskList = am.getRunningTasks(5);
				boolean shown = false;
				for (RunningTaskInfo taskInfo : taskList) {
					if (taskInfo.topActivity.getPackageName().equals(
							this.service.getPackageName())) {
						try {
							am.moveTaskToFront(taskInfo.id, 0);
							shown = true;
							break;
						} catch (Throwable th) {
						}
					}
				}
				if (!shown) {
					this.service.startActivity(new Intent(this.service,
							PrivateKeyguardUnlockActivity.class).putExtra(
							"extra_from", 3).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
					sendEmptyMessageDelayed(1, 1000L);
				}
			}
			break;
		case 2:
			this.service.suppressCheck = false;
			// Clearing the set makes mode 1 require a fresh unlock after the resume.
			this.service.unlockedPackages.clear();
			final ActivityManager am = (ActivityManager) this.service
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = "";
			try {
				List<RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
				// If the lookup fails, the package stays "" and matches neither branch.
				packageName = taskInfoList.get(0).topActivity.getPackageName();
			} catch (Exception e) {
			}
			boolean lockByScreenOn = false;
			// This app on top is locked whatever the enabled flag and lock mode are.
			if (this.service.getPackageName().equals(packageName)) {
				// 主程序，置标记
				lockByScreenOn = true;
				this.service.unlockingSelf = TextUtils.equals(packageName,
						this.service.getPackageName());
				LBEApplication.setLockType(16);
				this.service.lockedPackage = packageName;
				this.service.startActivity(new Intent(this.service,
						PrivateKeyguardUnlockActivity.class).putExtra(
						"extra_lock_by_screen_on", lockByScreenOn).putExtra(
						"extra_from", 3).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));
				this.service.awaitingUnlock = true;
				this.service.handler.sendEmptyMessageDelayed(1, 500L);
			} else if (this.service.lockType == 1
					&& this.service.enabled
					&& this.service.lockedPackages.contains(packageName)) {
				lockByScreenOn = true;
				if ((this.service.enabled)
						&& (((this.service.awaitingUnlock) || (this.service.lockedPackage != null)))) {
					// In this branch the package is locked and is not this app, so the test always
					// passes. A pending lock or a recorded locked package therefore always leads
					// to a keep-in-front check.
					if ((!packageName.equals(this.service.getPackageName()))
							&& (this.service.lockedPackages
									.contains(packageName))) {
						this.service.awaitingUnlock = true;
						this.service.handler.obtainMessage(1,
								packageName).sendToTarget();
					} else {
						this.service.awaitingUnlock = false;
					}
				}
				// The unlocked set was cleared above, so this branch always sends message 0.
				if ((this.service.enabled)
						&& (!this.service.unlockedPackages
								.contains(packageName))
						&& (this.service.lockedPackages.contains(packageName))) {
					// 锁住
					this.service.handler.obtainMessage(0,
							lockByScreenOn ? 1 : 0, 0, packageName).sendToTarget();
				}
				if (!this.service.getPackageName().equals(packageName))
					this.service.lastForeground = packageName;
			}
			try {
				// The observer is restarted after each resume, and failures are ignored.
				this.service.foregroundObserver.start();
			} catch (Exception e) {
			}

			break;
		case 3:
			this.service.suppressCheck = false;
			this.service.unlockedPackages.clear();
			try {
				this.service.foregroundObserver.stop();
			} catch (Exception e) {

			}
			break;
		case 4: // 切换程序
			// The whole message is skipped while the lock screen suppresses checks.
			if (!this.service.suppressCheck) {
				final String newForeground = (String) msg.obj;
				if (this.service.enabled) {
					// Always false in this path, so arg1 is 0 for these locks.
					boolean byScreenOn = false;
					if ((this.service.enabled)
							&& (((this.service.awaitingUnlock) || (this.service.lockedPackage != null)))) {
						if ((!newForeground.equals(this.service.getPackageName()))
								&& (this.service.lockedPackages
										.contains(newForeground))) {
							this.service.awaitingUnlock = true;
							this.service.handler.obtainMessage(1,
									newForeground).sendToTarget();
						} else {
							this.service.awaitingUnlock = false;
						}
					}
					switch (this.service.lockType) {
					// Mode 0 locks on every entry from a different package. Staying in the same
					// package does not relock it.
					case 0:
						if (this.service.lockedPackages.contains(newForeground)) {
							if (!newForeground
									.equals(this.service.lastForeground)) {
								// 锁住
								this.service.handler.obtainMessage(0,
										byScreenOn ? 1 : 0, 0, newForeground).sendToTarget();
							}
						}
						break;
					// Mode 1 locks until the package is unlocked once. The set is cleared again by
					// messages 2 and 3.
					case 1:
						if ((!this.service.unlockedPackages
								.contains(newForeground))
								&& (this.service.lockedPackages
										.contains(newForeground))) {
							// 锁住
							this.service.handler.obtainMessage(0,
									byScreenOn ? 1 : 0, 0, newForeground).sendToTarget();
						}
						break;
					case 2:
					case 3:
					case 4:
					case 5:
						if (this.service.lockedPackages.contains(newForeground)) {
							if (!newForeground
									.equals(this.service.lastForeground)) {
								// 超时锁住
								if (this.service.lastUnlockTimes
										.containsKey(newForeground)) {
									// For example, in mode 3 the timeout is 120000. After an
									// unlock at 1,000,000 ms, a return at 1,150,000 ms gives
									// 150,000 and locks, while a return at 1,100,000 ms gives
									// 100,000 and does not.
									if (SystemClock.elapsedRealtime()
											- (Long) this.service.lastUnlockTimes
													.get(newForeground) > this.service.lockTimeoutMs) {
										this.service.handler.obtainMessage(0,
												byScreenOn ? 1 : 0, 0,
												newForeground).sendToTarget();
									}
								} else {
									// 第一次锁住
									this.service.handler.obtainMessage(0,
											byScreenOn ? 1 : 0, 0,
											newForeground).sendToTarget();
								}
							}
						}
						break;
					}
					// This app is never recorded, so the lock screen does not replace the package
					// that onUnlockSucceeded must credit.
					if (!this.service.getPackageName().equals(newForeground)) {
						this.service.lastForeground = newForeground;
					}
				}
			}
			break;
		}
	}
}
