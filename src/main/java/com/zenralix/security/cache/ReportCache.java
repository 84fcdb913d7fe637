/*
 * Keeps a size-bounded batch of report items in a file and arranges for it to be uploaded.
 * getInstance lazily builds one shared instance from the application context. addReport reads the
 * file, appends the item, drops the oldest items until the batch is at most 65536 serialized bytes
 * and rewrites the file, all under this object's monitor. ConnectivityReceiver takes the same
 * monitor before reading and deleting the file. After each report the receiver is registered once,
 * so the batch is sent when a network is connected.
 */
package com.zenralix.security.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.message.Batch;
import com.zenralix.security.message.BatchBuilder;
import com.zenralix.security.message.ReportItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ReportCache {

	private static ReportCache instance;
	/**
	 * Package-private so that ConnectivityReceiver can read and delete the same file; access is
	 * guarded by this object's monitor.
	 */
	File cacheFile;
	Context context;
	ConnectivityManager connectivityManager;
	private BroadcastReceiver connectivityReceiver;
	/**
	 * Set before the platform call, so registration is attempted at most once per instance even if
	 * that call throws.
	 */
	private boolean receiverRegistered;
	private SharedPreferences preferences;

	public static synchronized ReportCache getInstance() {
		if (instance == null) {
			instance = new ReportCache(LBEApplication.getInstance());
		}
		return instance;
	}

	private ReportCache(Context context) {
		this.connectivityReceiver = new ConnectivityReceiver(this);
		this.context = context;
		new Handler(context.getMainLooper());
		this.connectivityManager = ((ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		File cacheDir = new File(context.getFilesDir() + "/cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		this.cacheFile = new File(cacheDir, "cache.hbt");
	}

	public final void addReport(final ReportItem item) {
		// When reporting is switched off (it defaults to on), the item is dropped and the receiver
		// is not registered.
		if (!this.preferences.getBoolean("enable_anonymous_report", true)) {
			return;
		}
		synchronized (this) {
			try {
				BatchBuilder builder = null;
				if (this.cacheFile.exists()) {
					FileInputStream fis = new FileInputStream(this.cacheFile);
					try {
						builder = Batch.newBuilder().mergeFrom(fis);
					} finally {
						fis.close();
					}
				} else {
					builder = Batch.newBuilder();
				}
				builder.addItem(item);

				Batch batch = builder.build();

				// Drop leading items until the serialized batch is at most 65536 bytes.
				while (batch.getSerializedSize() > 65536) {
					builder = batch.toBuilder();
					if (builder.getItemsCount() == 0)
						break;
					builder.removeFirst();
					batch = builder.build();
				}

				FileOutputStream cacheOutputStream = new FileOutputStream(
						this.cacheFile);

				try {
					batch.writeTo(cacheOutputStream);
				} finally {
					cacheOutputStream.close();
				}
			} catch (Exception e) {
			}
		}
		registerReceiver();
	}

	private synchronized void registerReceiver() {
		if (!receiverRegistered) {
			receiverRegistered = true;
			try {
				context.registerReceiver(this.connectivityReceiver,
							new IntentFilter(
									ConnectivityManager.CONNECTIVITY_ACTION));
			} catch (Exception e) {
			}
		}
	}
}
