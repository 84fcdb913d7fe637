/*
 * Lazily created singleton that runs stats collection on its own worker thread. The constructor
 * starts that thread, registers a receiver for "user_click" and "user_test", and waits on
 * readyLatch until the worker has set statsData and handler. It then sends message 3 so saved
 * report files get flushed. intervalMs and firstRunTime are static and read by StatsHandler.
 * flushPendingLatch posts an upload with a latch and waits for it to finish.
 */
package com.zenralix.security.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zenralix.security.LBEApplication;

import java.util.concurrent.CountDownLatch;

public final class StatsCollector {
    private static StatsCollector instance;

    Context context;

    /**
     * Base delay of ten minutes before an upload; StatsHandler copies it and shortens its copy.
     */
    static int intervalMs = 600000;
    /**
     * Milliseconds-in-day offset from prefs, added to the current time when the handler picks the
     * next daily flush.
     */
    static long firstRunTime = 0;

    Handler handler;

    private BroadcastReceiver userActionReceiver = new UserActionReceiver(this);

    ReportItemBuilder statsData;

    private Thread workerThread = new WorkerThread(this);
    CountDownLatch readyLatch;

    private StatsCollector(Context context) {
        handler = null;

        this.context = context;
        firstRunTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("firstruntime", 0);

        readyLatch = new CountDownLatch(1);

        // The thread must start before the wait below, since only it counts the latch down.
        workerThread.start();

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("user_click");
        intentfilter.addAction("user_test");
        context.registerReceiver(userActionReceiver, intentfilter);

        try {
            readyLatch.await();
        } catch (Exception e) {
        }

        handler.sendEmptyMessage(3);
        // Dropped once startup is done; WorkerThread counts it down only during its first run.
        readyLatch = null;
    }

    /**
     * synchronized, so concurrent first calls create a single collector.
     */
    public static synchronized StatsCollector getInstance() {
        if (instance == null) {
            instance = new StatsCollector(LBEApplication.getInstance());
        }
        return instance;
    }

    /**
     * Waits only while the worker is alive; it must not be called on the worker thread itself,
     * which would then wait on its own queue.
     */
    public final void flushPendingLatch() {
        try {
            if ((handler != null) && (workerThread != null) && (workerThread.isAlive())) {
                CountDownLatch countdownlatch = new CountDownLatch(1);
                handler.obtainMessage(2, countdownlatch).sendToTarget();
                countdownlatch.await();
            }
        } catch (Exception e) {
        }
    }
}
