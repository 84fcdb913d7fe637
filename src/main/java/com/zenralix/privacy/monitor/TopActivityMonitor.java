/*
 * Foreground monitor that polls the activity manager through a PollingThread. start() records the
 * current top package and launches a new poller. stop() only sets a flag that the poller reads on
 * its next pass.
 */
package com.zenralix.privacy.monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

public final class TopActivityMonitor implements TaskMonitor {
	String lastPackage;
	/**
	 * Volatile because the poller reads this field on every pass to tell whether it is still the
	 * current one.
	 */
	volatile PollingThread pollThread;
	volatile boolean stopped = false;
	ActivityListener listener;
	Context context;

	TopActivityMonitor(Context context, ActivityListener listener) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void start() {
		// The flag is reset before a new poller starts. An older poller still ends, because
		// pollThread no longer refers to it.
		stopped = false;
		List<RunningTaskInfo> taskList = ((ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		// Seeding with the current top package keeps the app already in front from being reported
		// at start. An empty task list throws out of start().
		this.lastPackage = taskList.get(0).topActivity.getPackageName();
		this.pollThread = new PollingThread(this);
		this.pollThread.start();
	}

	@Override
	public final void stop() {
		// The poller exits after its current sleep, within about 500 ms.
		this.stopped = true;
	}
}
