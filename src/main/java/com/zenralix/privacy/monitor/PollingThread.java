/*
 * Poll loop for TopActivityMonitor. Every 500 ms it reads the package of the top running task and
 * reports it once each time it changes. It shares lastPackage, stopped and pollThread with its
 * owner, and it clears the owner's reference on exit only if that reference still points to this
 * thread.
 */
package com.zenralix.privacy.monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

final class PollingThread extends Thread {
	final TopActivityMonitor owner;

	PollingThread(TopActivityMonitor monitor) {
		super();
		this.owner = monitor;
	}

	@Override
	public final void run() {
		ActivityManager am = (ActivityManager) owner.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// A poller that a later start() replaced ends too.
		while (!this.owner.stopped && this.owner.pollThread == this) {
			try {
				List<RunningTaskInfo> taskList = am.getRunningTasks(1);
				// An empty task list or a null top activity throws. The Throwable is caught and
				// the loop goes on.
				String packName = taskList.get(0).topActivity.getPackageName();
				// An unchanged or empty package is skipped, so the listener fires once per switch.
				if (!TextUtils.equals(packName, owner.lastPackage)
						&& !TextUtils.isEmpty(packName)) {
					owner.lastPackage = packName;
					owner.listener.onActivityChanged(owner.lastPackage);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The sleep runs after failures too, which keeps a failing call from looping without
			// pause.
			SystemClock.sleep(500);
		}
		// The check stops this thread from erasing the reference to a newer poller that a later
		// start() installed.
		if (this.owner.pollThread == this) {
			this.owner.pollThread = null;
		}
	}
}
