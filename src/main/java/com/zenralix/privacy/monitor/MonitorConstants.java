/*
 * Type codes that MonitorFactory.create accepts to choose a monitor.
 */
package com.zenralix.privacy.monitor;

public final class MonitorConstants {
	public final static int LOGCAT = 0;
	public final static int TOP_ACTIVITY = 1;
}
