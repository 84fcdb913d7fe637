package com.zenralix.privacy.monitor;

public interface ActivityListener {
	void onActivityChanged(String activity);

	void onUninstallRequested(String activity);
}
