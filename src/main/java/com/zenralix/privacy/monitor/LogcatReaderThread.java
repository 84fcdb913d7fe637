/*
 * Background reader that clears the event log buffer and then streams "logcat -b events" line by
 * line. It uses the LogcatMonitor parsers to turn activity resume, restart and create events, and
 * process starts hosted by an activity, into listener calls. An activity started in the package
 * installer is handled separately, as a possible uninstall of this app. The loop ends when the
 * stream closes or a stop is requested, and then the logcat process is destroyed.
 */
package com.zenralix.privacy.monitor;

import android.text.TextUtils;

import com.zenralix.security.LBEApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

final class LogcatReaderThread extends Thread {
	final LogcatMonitor owner;
	/**
	 * Volatile so that a stop set from another thread is seen by this loop.
	 */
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
			// Clearing first keeps events logged before the start from being replayed as fresh
			// changes. A failure here is ignored.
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
			// The flag is checked only after readLine returns, so a stop takes effect when the
			// next line arrives.
			while ((line = bufferedReader.readLine()) != null && !stopRequested) {
				String tag = LogcatMonitor.parseEventTag(line);
				if (!TextUtils.isEmpty(tag)) {
					// Resume and restart events are passed on even when no package could be
					// parsed, so the listener may get null.
					if (tag.startsWith("am_resume_activity")
							|| tag.startsWith("am_restart_activity")) {
						String packageName = LogcatMonitor.parsePackageName(line);
						this.owner.listener.onActivityChanged(packageName);
					} else if (tag.startsWith("am_create_activity")) {
						String packageName = LogcatMonitor.parsePackageName(line);
						if (!TextUtils.isEmpty(packageName)) {
							// Starts in the installer are never reported as a foreground change.
							// They are used only to spot its uninstall screen for a line that
							// names this application's package.
							if (TextUtils.equals(packageName,
									"com.android.packageinstaller")) {
								String activityName = LogcatMonitor
										.parseLogTail(line);
								if (TextUtils.equals(activityName,
										".UninstallerActivity")) {
									if (line.contains(LBEApplication
											.getInstance().getPackageName())) {
										this.owner.listener
												.onUninstallRequested(packageName);
									}
								}
								continue;
							} else {
								this.owner.listener.onActivityChanged(packageName);
							}
						}
					} else if (tag.startsWith("am_proc_start")) {
						String hostingType = LogcatMonitor
								.parseHostingType(line);
						// Only process starts made to host an activity count as a foreground
						// change.
						if (TextUtils.equals(hostingType, "activity")) {
							String packageName = LogcatMonitor
									.parsePackageName(line);
							this.owner.listener.onActivityChanged(packageName);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			// If the second exec failed, p still refers to the clearing process, or is null if
			// both failed. Any resulting exception is swallowed.
			p.destroy();
		} catch (Exception e) {
		}
	}
}
