/*
 * Runs two task monitors, one reading the top activity and one reading logcat, to detect
 * foreground app changes for app locking. Both start together. Their listeners then change state
 * so only one monitor survives: 1 when the logcat listener sees a real installed app, 2 when the
 * top-activity listener has counted enough events. start and stop are synchronized and guarded by
 * running, so repeated calls do nothing.
 */
package com.zenralix.privacy.service.observer;

import android.content.Context;

import com.zenralix.privacy.monitor.MonitorConstants;
import com.zenralix.privacy.monitor.MonitorFactory;
import com.zenralix.privacy.monitor.TaskMonitor;

public final class LockObserver
{
    Context context;
    /**
     * These fields are package-private because both listeners read them, and the listeners also
     * stop and null the monitor that loses.
     */
    TaskMonitor topActivityMonitor;
    TaskMonitor logcatMonitor;

    int state = 0;  //0两个监视器都在运行 1已由包名监视器接管 2已由计数监视器接管
    private boolean running = false;
    
    public LockObserver(Context context)
    {
        this.context = context;
        topActivityMonitor = MonitorFactory.create(context, MonitorConstants.TOP_ACTIVITY, new CountingLockListener(this));
        logcatMonitor = MonitorFactory.create(context, MonitorConstants.LOGCAT, new PackageLockListener(this));
    }

    public synchronized void start()
    {
        if(!running)
        {
            // After a takeover the losing monitor is null. These state checks keep a restart from
            // recreating it.
            if(topActivityMonitor == null && state != 1)
            {
                topActivityMonitor = MonitorFactory.create(context, MonitorConstants.TOP_ACTIVITY,
                        new CountingLockListener(this));
            }
            if(logcatMonitor == null && state != 2)
            {
                logcatMonitor=MonitorFactory.create(context, MonitorConstants.LOGCAT,
                        new PackageLockListener(this));
            }
            // Null checks are needed because a listener may have cleared either monitor.
            if(topActivityMonitor != null)
            {
                topActivityMonitor.start();
            }
            if(logcatMonitor != null)
            {
                logcatMonitor.start();
            }
            running = true;
        }
    }

    public synchronized void stop()
    {
        if(running)
        {
            // Monitors are stopped but kept, so the next start restarts the same objects.
            if(topActivityMonitor != null)
            {
                topActivityMonitor.stop();
            }
            if(logcatMonitor != null)
            {
                logcatMonitor.stop();
            }
            running = false;
        }
    }

}
