package com.zenralix.privacy.monitor;

import android.text.TextUtils;

import com.zenralix.security.LBEApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

final class LogcatReaderThread extends Thread {
	final LogcatMonitor owner;
	private volatile boolean stopRequested = false;

	LogcatReaderThread(LogcatMonitor monitor) {
		super();
		this.owner = monitor;
	}

	public final void requestStop() {
		this.stopRequested = true;
	}

	@Override
	public final void run() {
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("logcat -b events -c");
			p.waitFor();
		} catch (Exception e) {
			// failed to clear
		}
		try {
			p = Runtime.getRuntime().exec("logcat -b events");
			InputStream is = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(
					isr);
			String line;
			while ((line = bufferedReader.readLine()) != null && !stopRequested) {
				String component = LogcatMonitor.parseComponent(line);
				if (!TextUtils.isEmpty(component)) {
					if (component.startsWith("am_resume_activity")
							|| component.startsWith("am_restart_activity")) {
						String activity = LogcatMonitor.parseActivityName(line);
						this.owner.listener.onActivityChanged(activity);
					} else if (component.startsWith("am_create_activity")) {
						String activity = LogcatMonitor.parseActivityName(line);
						if (!TextUtils.isEmpty(activity)) {
							if (TextUtils.equals(activity,
									"com.android.packageinstaller")) {
								String activityName = LogcatMonitor
										.parseLogTail(line);
								if (TextUtils.equals(activityName,
										".UninstallerActivity")) {
									if (line.contains(LBEApplication
											.getInstance().getPackageName())) {
										this.owner.listener
												.onUninstallRequested(activity);
									}
								}
								continue;
							} else {
								this.owner.listener.onActivityChanged(activity);
							}
						}
					} else if (component.startsWith("am_proc_start")) {
						String procName = LogcatMonitor
								.parseProcessName(line);
						if (TextUtils.equals(procName, "activity")) {
							String activity = LogcatMonitor
									.parseActivityName(line);
							this.owner.listener.onActivityChanged(activity);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			p.destroy();
		} catch (Exception e) {
		}
	}
}
