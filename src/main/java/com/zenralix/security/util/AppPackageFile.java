/*
 * Represents an installed package as the File of its APK. The icon and label are loaded from the
 * PackageManager on first request and cached. Both getters are synchronized, so concurrent first
 * calls load once, and each getter falls back to another value instead of returning null.
 */
package com.zenralix.security.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An installed package's APK file with a lazily loaded icon and label.
 */
public class AppPackageFile extends File {
	private Context context;
	protected PackageInfo packageInfo;
	protected Drawable icon;
	protected CharSequence label;
	private boolean ready;

	public AppPackageFile(Context context, PackageInfo packageInfo) {
		// The File path is the package's source APK, so getName and the other File methods act on
		// that file.
		super(packageInfo.applicationInfo.sourceDir);
		this.ready = false;
		this.context = context;
		this.packageInfo = packageInfo;
	}

	/**
	 * Returns the package name.
	 */
	public final String getPackageName() {

		return this.packageInfo.packageName;
	}

	public final synchronized Drawable getIcon() {
		if (this.icon == null) {
			try {
				this.icon = this.packageInfo.applicationInfo
						.loadIcon(this.context.getPackageManager());
			} catch (Throwable e) {
			}

			if (this.icon == null) {
				// If loading failed or gave null, the platform's default application icon is used.
				this.icon = this.context.getResources().getDrawable(
						android.R.drawable.sym_def_app_icon);
			}
		}
		return this.icon;
	}

	public final synchronized CharSequence getLabel() {
		if (this.label == null) {
			try {
				this.label = this.packageInfo.applicationInfo
						.loadLabel(this.context.getPackageManager());
			} catch (Exception e) {
			}

			try {

				// The fallback order is the loaded label, then the package name, then the APK's
				// file name.
				if ((this.label == null) && (this.packageInfo != null))
					this.label = this.packageInfo.packageName;
			} catch (Exception e) {
			}

			if (this.label == null) {
				this.label = getName();
			}
		}
		return this.label;
	}
}
