/*
 * Uploads the cached report batch when a connectivity broadcast arrives and the active network is
 * connected. While holding the ReportCache monitor, it reads the cache file into a builder and
 * deletes the file. It then trims the batch, zips it when large and posts it through a
 * MultipartUploader thread. The receiver's own monitor keeps overlapping broadcasts from running
 * this at the same time.
 */
package com.zenralix.security.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.zenralix.security.message.Batch;
import com.zenralix.security.message.BatchBuilder;
import com.zenralix.security.message.ReportUtils;
import com.zenralix.security.util.MultipartUploader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ConnectivityReceiver extends BroadcastReceiver {
	final ReportCache cache;

	ConnectivityReceiver(ReportCache cache) {
		this.cache = cache;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		synchronized (this) {
			NetworkInfo networkInfo = this.cache.connectivityManager
					.getActiveNetworkInfo();
			// With no active network, or one that is not connected, the cache file is left in
			// place for a later broadcast.
			if ((networkInfo == null) || (!networkInfo.isConnected()))
				return;
			BatchBuilder builder = Batch.newBuilder();

			// the same lock as ReportCache.addReport, which writes the file
			synchronized (this.cache) {
				// A missing or unreadable file is swallowed here, which leaves the builder empty
				// so the item-count check below returns.
				try {
					FileInputStream fis = new FileInputStream(
							this.cache.cacheFile);
					try {
						builder.mergeFrom(fis);
					} finally {
						fis.close();
					}
				} catch (Exception e) {
				}
				// The file is removed before the upload starts, so these items are gone from disk
				// whatever the upload's outcome; the next addReport starts a fresh file.
				this.cache.cacheFile.delete();
			}

			if (builder.getItemsCount() == 0)
				return;
			Batch batch = null;
			try {
				if ((batch = builder.build()) != null) {
					// Drop leading items until the serialized batch is at most 65536 bytes.
					while (batch.getSerializedSize() > 65536) {
						builder = batch.toBuilder();
						if (builder.getItemsCount() <= 0)
							break;
						builder.removeFirst();
						batch = builder.build();
					}

					ByteArrayOutputStream os = new ByteArrayOutputStream();
					ZipOutputStream zos = null;
					// Batches above 4096 serialized bytes go as a one-entry zip named upload.zip;
					// for example a 10000-byte batch is zipped, while a 3000-byte batch is sent
					// raw as upload.
					boolean zipped = batch.getSerializedSize() > 4096;
					if (!zipped) {
						batch.writeTo(os);
					} else {
						zos = new ZipOutputStream(os);
						zos.putNextEntry(new ZipEntry("UploadPackage"));
						batch.writeTo(zos);
						// finish writes the zip's closing records, which must be in os before
						// toByteArray is read below.
						zos.finish();
						zos.flush();
					}

					MultipartUploader uploader = new MultipartUploader(
							this.cache.context, new URL(
									System.getProperty("report.server", "http://reports.example") + "/application_service2/report.action"));
					uploader.addPart("uuid", "uuid", ReportUtils
							.buildReportBytes(this.cache.context));
					uploader.addPart("file", zipped ? "upload.zip" : "upload",
							os.toByteArray());
					uploader.start();
				}
			} catch (Exception e) {
			}
		}
	}
}
