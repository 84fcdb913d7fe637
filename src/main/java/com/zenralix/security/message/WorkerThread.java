/*
 * Thread that owns the stats looper and writes the day's report file. run loads today's saved .hbt
 * report into statsData if there is one, else starts a fresh builder. It then creates
 * StatsHandler, counts down the collector's latch and loops. uploadStats stamps the day when none
 * is set, fills in device and locale details, and writes the whole builder to
 * "<infoDir>/<day>.hbt". It clears the builder once that day is no longer today.
 */
package com.zenralix.security.message;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.util.DeviceInfo;
import com.zenralix.security.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Locale;

final class WorkerThread extends Thread {
    /**
     * Computed on the first upload and reused for the thread's life.
     */
    private String deviceId;
    final StatsCollector owner;

    WorkerThread(StatsCollector statscollector) {
        deviceId = null;
        owner = statscollector;
    }

    /**
     * Returns false only when today's data was written without error; a past day written and
     * cleared, or any exception, gives true.
     */
    final boolean uploadStats() {
        boolean flag = true;

        try {
        	TelephonyManager telephonyManager = (TelephonyManager)owner.context.getSystemService(Context.TELEPHONY_SERVICE);
        	long today = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        	if (!owner.statsData.hasDay()) {
        		owner.statsData.setDay(today);
        	}
        	// For day 19000 this is "<infoDir>/00019000.hbt".
        	String path = String.format("%s/%08d%s", DeviceInfo.getInfoDir(owner.context), owner.statsData.getDay(), ".hbt");

            if (deviceId == null) {
                try {
                	// SHA-1 of the device id bytes, turned into text by Md5Util.toHex and
                	// upper-cased.
                	byte secHashData[] = MessageDigest.getInstance("SHA-1").digest(DeviceInfo.getDeviceId(owner.context).getBytes());
                	deviceId = Md5Util.toHex(secHashData).toUpperCase();
                }
                catch (Exception exception2) {
                	// Falls back to the raw device id if hashing throws.
                	deviceId = DeviceInfo.getDeviceId(owner.context);
                }
            }
            
            KeyValueEntryBuilder keyvalueentry = KeyValueEntry.newBuilder();
            keyvalueentry.setName(deviceId);
            keyvalueentry.setKey(owner.context.getPackageName());
            // The count field carries the version number parsed from versionName.
            keyvalueentry.setCount(DeviceInfo.parseVersion(LBEApplication.versionName));
            keyvalueentry.setValue(LBEApplication.channel);
        	
            owner.statsData.setKeyValue(keyvalueentry.build());
            
            AppInfoBuilder appinfo = AppInfo.newBuilder();
            appinfo.setTitle(telephonyManager.getSimCountryIso());
            appinfo.setVersion(telephonyManager.getNetworkCountryIso());
            appinfo.setAuthor(Locale.getDefault().getLanguage());
            // Summary repeats the language code already stored as author.
            appinfo.setSummary(appinfo.getAuthor());
            appinfo.setUrl(DeviceInfo.getNetworkTypeName(owner.context, telephonyManager));
            appinfo.setCategory(Build.MODEL);
            appinfo.setTag(Build.ID);
            appinfo.setSource(telephonyManager.getNetworkOperatorName());
            
            owner.statsData.setAppInfo(appinfo.build());
            File file = new File(path);
            // Opening the stream truncates an existing file, so each upload replaces the day's
            // file with a full snapshot.
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            try {
                owner.statsData.build().writeTo(fileoutputstream);
            } finally {
                fileoutputstream.close();
            }
            // Example: the builder holds day 19000 and today is 19001; the file for 19000 is
            // written, the builder is cleared and true is returned.
            if (owner.statsData.getDay() != today)
            {
                owner.statsData.clear();
                flag = true;
            } else
            {
                flag = false;
            }
            } catch (Exception exception)
            {
            }
        return flag;
    }

    @Override
    public final void run() {
        try {
            ReportItemBuilder batch;
            
            // The same day number as in uploadStats.
            long today = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;            
            // Only today's file is loaded; files for earlier days stay on disk until a code 4
            // flush picks them up.
            String path = String.format("%s/%08d%s", DeviceInfo.getInfoDir(owner.context), today, ".hbt");
            File f = new File(path);
            if(f.exists()){
	            FileInputStream inputstream = new FileInputStream(f);
	            try {
	                batch = ReportItem.newBuilder().mergeFrom(inputstream);
	            } finally {
	                inputstream.close();
	            }
	            // A file that fails to parse leaves statsData null, and a fresh builder is used
	            // below.
	            owner.statsData = batch;
            }
        } catch (Exception exception) {
        }
        if (owner.statsData == null)
            owner.statsData = ReportItem.newBuilder();
        // Must come before the handler is built, since StatsHandler binds to this thread's looper.
        Looper.prepare();
        owner.handler = new StatsHandler(this);
        // Counted down only after handler is set, so the waiting constructor sees it non-null.
        owner.readyLatch.countDown();
        // Blocks and handles messages until code 0 quits the looper.
        Looper.loop();
    }
}
