/*
 * Builds the foreground monitor chosen by a MonitorConstants code and binds it to the given
 * listener.
 */
package com.zenralix.privacy.monitor;

import android.content.Context;

public final class MonitorFactory {
	/**
	 * @return 注意：会返回null
	 */
	public static TaskMonitor create(Context context, int type, ActivityListener listener) {
		// Any code other than LOGCAT or TOP_ACTIVITY leaves this null, so callers must check the
		// result.
		TaskMonitor tm = null;
		switch (type) {
			case MonitorConstants.LOGCAT:
				tm = new LogcatMonitor(listener);
				break;
			case MonitorConstants.TOP_ACTIVITY:
				tm = new TopActivityMonitor(context, listener);
				break;
			default:
				break;
		}
		return tm;
	}
}
