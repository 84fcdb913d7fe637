package com.zenralix.privacy.monitor;

import android.content.Context;

public final class MonitorFactory {
	/**
	 * @return 注意：会返回null
	 */
	public static TaskMonitor create(Context context, int from, ActivityListener to) {
		TaskMonitor tm = null;
		switch (from) {
			case MonitorConstants.LOGCAT:
				tm = new LogcatMonitor(to);
				break;
			case MonitorConstants.TOP_ACTIVITY:
				tm = new TopActivityMonitor(context, to);
				break;
			default:
				break;
		}
		return tm;
	}
}
