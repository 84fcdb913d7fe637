/*
 * Package entry with a selection flag: state 0 means selected, and any other value, such as the 1
 * that setSelected(false) stores, means not selected.
 */
package com.zenralix.security.util;

import android.content.pm.PackageInfo;

import com.zenralix.security.LBEApplication;

public final class SelectablePackage extends AppPackageFile {
	private int state = 0;

	public SelectablePackage(PackageInfo packageInfo, int state) {
		super(LBEApplication.getInstance(), packageInfo);

		this.state = state;
	}

	public final void setSelected(boolean selected) {
		if (selected)
			this.state = 0;
		else
			this.state = 1;
	}

	public final boolean isSelected() {
		return this.state == 0;
	}
}
