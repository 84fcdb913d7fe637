/*
 * Static helpers that pull a tag, a package, a hosting type and a trailing activity name out of
 * one event-log line, plus a start/stop pair that owns at most one LogcatReaderThread. The thread
 * calls the parsers on each line and reaches the listener through this object's field. Each parser
 * returns null instead of throwing when a line is too short or oddly shaped.
 */
package com.zenralix.privacy.monitor;

public final class LogcatMonitor implements TaskMonitor {
	ActivityListener listener;
	private LogcatReaderThread logThread;

	LogcatMonitor(ActivityListener activityListener) {
		this.listener = activityListener;
	}

	/**
	 * Returns the second-to-last comma field after the first "/". For
	 * "a/am_proc_start,x,activity,pkg" the fields are [am_proc_start, x, activity, pkg], so this
	 * returns "activity". A text with one field reaches index -1, and the exception is caught,
	 * giving null.
	 */
	static String parseHostingType(String line) {
		String hostingType = null;
		try {
			String[] parts = line.split("/");
			if (parts.length >= 2) {
				String[] fields = parts[1].split(",");
				if (fields[fields.length - 2] != null) {
					hostingType = fields[fields.length - 2];
				}
			}
		} catch (Exception e) {
		}
		return hostingType;
	}

	/**
	 * Only the four listed tags give a package, which is taken from the last comma field. In the
	 * same example line it returns "pkg". Any other tag gives null.
	 */
	static String parsePackageName(String line) {
		String packageName = null;
		try {
			String[] parts = line.split("/");
			if (parts.length >= 2) {
				if (parts[1].startsWith("am_restart_activity")
						|| parts[1].startsWith("am_resume_activity")
						|| parts[1].startsWith("am_proc_start")
						|| parts[1].startsWith("am_create_activity")) {
					String[] fields = parts[1].split(",");
					packageName = fields[fields.length - 1];
				}
			}
		} catch (Exception e) {
		}
		return packageName;
	}

	/**
	 * The split on "/" or "(" ends the tag at whichever comes first, so "X/am_resume_activity(
	 * 42)..." gives "am_resume_activity".
	 */
	static String parseEventTag(String line) {
		String tag = null;
		try {
			String[] parts = line.split("/|\\(");
			if (parts.length >= 2) {
				tag = parts[1];
			}
		} catch (Exception e) {
		}
		return tag;
	}

	/**
	 * Takes the third "/" segment up to the first "]". For example, "a/b/.Foo]x" gives ".Foo".
	 */
	static String parseLogTail(String line) {
		String activityName = null;
		try {
			String[] parts = line.split("/");
			if (parts.length >= 3) {
				activityName = parts[2].split("]")[0];
			}
		} catch (Exception e) {
		}
		return activityName;
	}

	@Override
	public final void start() {
		// A second start() while a reader exists does nothing.
		if (logThread == null) {
			logThread = new LogcatReaderThread(this);
			logThread.start();
		}
	}

	@Override
	public final void stop() {
		// The stop only raises a flag. The old thread may deliver one more line before it sees the
		// flag.
		if (logThread != null) {
			logThread.requestStop();
			logThread = null;
		}
	}
}
