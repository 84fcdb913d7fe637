/*
 * Start/stop contract shared by the logcat-based and the polling foreground monitors.
 */
package com.zenralix.privacy.monitor;

public interface TaskMonitor {
	void start();

	void stop();
}
