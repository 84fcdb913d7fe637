/*
 * Callback that a foreground monitor uses to report the package now in front, or an uninstall
 * request.
 */
package com.zenralix.privacy.monitor;

public interface ActivityListener {
	void onActivityChanged(String packageName);

	void onUninstallRequested(String packageName);
}
