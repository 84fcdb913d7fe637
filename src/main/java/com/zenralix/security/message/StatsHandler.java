/*
 * Runs on the stats worker thread and acts on message codes. Code 1 schedules an upload after
 * intervalMs. Code 2 uploads via uploadStats, schedules a flush, and releases an attached latch.
 * Code 3 flushes now. Code 4 reads saved .hbt files into ReportCache, deletes them and reschedules
 * itself for the next day boundary. Codes 11 to 30 each bump one counter in statsData and pull the
 * pending upload closer. Code 0 quits the looper. statsData belongs to the collector and is
 * changed here and in uploadStats.
 */
package com.zenralix.security.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.cache.ReportCache;
import com.zenralix.security.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;

final class StatsHandler extends Handler {

    final WorkerThread owner;
    /**
     * This handler's copy of the upload delay; activity shortens it, and each upload resets it to
     * the base value.
     */
    int intervalMs;

    StatsHandler(WorkerThread workerthread) {
        intervalMs = StatsCollector.intervalMs;
        owner = workerthread;
    }

    /**
     * While an upload is pending, each event cuts the delay: 600000 drops by 20000 per event down
     * to 60000, then by 1000 per event down to 10000. So 600000 reaches 60000 after 27 events, and
     * the 28th gives 59000.
     */
    private void adjustInterval() {
        if (hasMessages(2)) {
            if (intervalMs > 60000)
                intervalMs = intervalMs - 20000;
            else
            if (intervalMs > 10000)
                intervalMs = intervalMs - 1000;
        }
        // Sent whether or not the delay changed, so the pending upload is always rescheduled from
        // now.
        sendEmptyMessage(1);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:        	
            break;
        
        case 0:
            try {
                // Ends Looper.loop in WorkerThread.run, which finishes the thread.
                Looper.myLooper().quit();
            } catch (Exception exception) {
            }
        	break;

        case 1:

            // Keeps at most one pending upload, so a burst of events keeps pushing it to
            // intervalMs after the latest one.
            removeMessages(2);
            sendEmptyMessageDelayed(2, intervalMs);            
            break;

        case 2:{
            intervalMs = StatsCollector.intervalMs;
            Message msg = null;
            // A true result means a past day's data was written and cleared, or a step threw, and
            // files are flushed at once; false means today's data was saved.
            if (owner.uploadStats()) {            	
                msg = obtainMessage(4, Boolean.valueOf(false));
                sendMessage(msg);
            } else {
                // The next flush lands on the day boundary shifted by firstRunTime; for example,
                // if the sum mod one day is 79200000 (22 h), the delay is 7200000 (2 h).
                long sinceDayStart = (System.currentTimeMillis() + StatsCollector.firstRunTime) % DateUtils.DAY_IN_MILLIS;
                msg = obtainMessage(4, Boolean.valueOf(false));
                sendMessageDelayed(msg, DateUtils.DAY_IN_MILLIS - sinceDayStart);
            }            
            // Only a CountDownLatch is released, and only after the upload and scheduling, so
            // flushPendingLatch returns after the work is done; uploads from code 1 carry no
            // object.
            if (message.obj != null && CountDownLatch.class.isInstance(message.obj)) {
                ((CountDownLatch)message.obj).countDown();
            }
        }
        break;

        case 3:{
            sendMessage(obtainMessage(4, Boolean.valueOf(false)));
        }
        	break;
        	
        case 4:{        	
	        boolean flag = true;
	        long sinceDayStart;
	        // True only when "user_test" sends it, forcing today's file to be flushed as well.
	        flag = ((Boolean)message.obj).booleanValue();
	        sinceDayStart = (System.currentTimeMillis() + StatsCollector.firstRunTime) % DateUtils.DAY_IN_MILLIS;
	        // Keeps a single pending flush; the one sent at the end replaces any other.
	        removeMessages(4);
	        try {
	        	long today = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
	            // Eight-digit day number, e.g. day 19000 gives "00019000", the same form
	            // uploadStats uses for file names.
	            String todayPrefix = String.format("%08d", new Object[] { Long.valueOf(today) });	           
	            // When the builder holds no day or an older day, uploadStats first writes that
	            // day's file and clears the builder so it can be flushed below.
	            if (!owner.owner.statsData.hasDay() || owner.owner.statsData.getDay() != today) {            	
	                owner.uploadStats();
	            }
	            if (LBEApplication.firstInstall || LBEApplication.versionChanged) {
	                // Matches only a file for day 0, so on a first install or a version change
	                // today's file is flushed too.
	                todayPrefix = "00000000";
	            }

	            File file;
	            File dayFiles[];
	            int fileCount;
	            String name;
	            FileInputStream fileinputstream;           
	            ReportItemBuilder batch = null;
	            file = new File(DeviceInfo.getInfoDir(owner.owner.context));	            
	            if (file.exists() && file.isDirectory()) {	            	
		            dayFiles = file.listFiles(new HbtFilenameFilter(owner));	            
		            fileCount = dayFiles.length;
		            for(int i = 0; i < fileCount; i++){
		            	File dayFile = dayFiles[i];
		            	name = dayFile.getName(); 
		            	// Today's file is kept while uploadStats may still rewrite it, unless the
		            	// flag forces it.
		            	if(!name.startsWith(todayPrefix) || flag){
		            		try {
		            			fileinputstream = new FileInputStream(dayFile);
		            			try {
		            				batch = ReportItem.newBuilder().mergeFrom(fileinputstream);
		            				ReportCache.getInstance().addReport(batch.build());
		            			} finally {
		            				fileinputstream.close();
		            			}
		            		} catch (Exception exception) {
		            			// A file that does not parse can never be reported; it is dropped below
		            			// and the other files still go.
		            		}
		            		dayFile.delete();
		            	}		            	
		            }		            	
	            }	            
	        } catch (Exception exception) {
	        }
	        // Outside the try, so the next daily flush is scheduled even after a failure above.
	        sendMessageDelayed(obtainMessage(4, Boolean.valueOf(false)), DateUtils.DAY_IN_MILLIS - sinceDayStart);
        }
        	break;

        // Each code from 11 to 30 raises its counter by one, so message 15 turns counter15 from 4
        // into 5, and then shortens and reschedules the upload.
        case 11: {
        	owner.owner.statsData.setCounter11(1 + owner.owner.statsData.getCounter11());
            adjustInterval();            
        }
        	break;
        	
        case 12:{
        	owner.owner.statsData.setCounter12(1 + owner.owner.statsData.getCounter12());
            adjustInterval();        
        } break;  
        
        case 13:{
        	owner.owner.statsData.setCounter13(1 + owner.owner.statsData.getCounter13());
            adjustInterval();        
        } break;  
        
        case 14:{
        	owner.owner.statsData.setCounter14(1 + owner.owner.statsData.getCounter14());
            adjustInterval();        
        } break;  
        
        case 15:{
        	owner.owner.statsData.setCounter15(1 + owner.owner.statsData.getCounter15());
            adjustInterval();        
        } break;   
        
        case 16:{
        	owner.owner.statsData.setCounter16(1 + owner.owner.statsData.getCounter16());
            adjustInterval();        
        } break;   
        
        case 17:{
        	owner.owner.statsData.setCounter17(1 + owner.owner.statsData.getCounter17());
            adjustInterval();        
        } break;   
        
        case 18:{
        	owner.owner.statsData.setCounter18(1 + owner.owner.statsData.getCounter18());
            adjustInterval();        
        } break;   
        
        case 19:{
        	owner.owner.statsData.setCounter19(1 + owner.owner.statsData.getCounter19());
            adjustInterval();        
        } break;   
        
        case 20:{
        	owner.owner.statsData.setCounter20(1 + owner.owner.statsData.getCounter20());
            adjustInterval();        
        } break;   
        
        case 21:{
        	owner.owner.statsData.setCounter21(1 + owner.owner.statsData.getCounter21());
            adjustInterval();        
        } break;   
        
        case 22:{
        	owner.owner.statsData.setCounter22(1 + owner.owner.statsData.getCounter22());
            adjustInterval();        
        } break;   
        
        case 23:{
        	owner.owner.statsData.setCounter23(1 + owner.owner.statsData.getCounter23());
            adjustInterval();        
        } break;   
        
        case 24:{
        	owner.owner.statsData.setCounter24(1 + owner.owner.statsData.getCounter24());
            adjustInterval();        
        } break;   
        
        case 25:{
        	owner.owner.statsData.setCounter25(1 + owner.owner.statsData.getCounter25());
            adjustInterval();        
        } break;   
        
        case 26:{
        	owner.owner.statsData.setCounter26(1 + owner.owner.statsData.getCounter26());
            adjustInterval();        
        } break;   
        
        case 27:{
        	owner.owner.statsData.setCounter27(1 + owner.owner.statsData.getCounter27());
            adjustInterval();        
        } break;   
        
        case 28:{
        	owner.owner.statsData.setCounter28(1 + owner.owner.statsData.getCounter28());
            adjustInterval();        
        } break;   
        
        case 29:{
        	owner.owner.statsData.setCounter29(1 + owner.owner.statsData.getCounter29());
            adjustInterval();        
        } break;   
        
        // 30 is the highest code UserActionReceiver forwards, so no broadcast reaches a code above
        // these cases.
        case 30:{
        	owner.owner.statsData.setCounter30(1 + owner.owner.statsData.getCounter30());
            adjustInterval();        
        } break;   
        }

    }
}
