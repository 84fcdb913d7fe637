package com.zenralix.privacy.service.observer;

import android.content.Context;

import com.zenralix.privacy.monitor.MonitorConstants;
import com.zenralix.privacy.monitor.MonitorFactory;
import com.zenralix.privacy.monitor.TaskMonitor;

/**
 * Runs two task monitors at once until one listener takes over. state 1 means the package monitor
 * has won, state 2 means the counting monitor has won.
 */
public final class LockObserver
{
    Context context;
    TaskMonitor primaryWatcher;
    TaskMonitor secondaryWatcher;

    int state = 0;  //0两个监视器都在运行 1已由包名监视器接管 2已由计数监视器接管
    private boolean running = false;
    
    public LockObserver(Context context)
    {
        this.context = context;
        primaryWatcher = MonitorFactory.create(context, MonitorConstants.TOP_ACTIVITY, new CountingLockListener(this));
        secondaryWatcher = MonitorFactory.create(context, MonitorConstants.LOGCAT, new PackageLockListener(this));
    }

    public synchronized void start()
    {
        if(!running)
        {
            // A monitor that has been discarded is rebuilt only if the other monitor has not taken
            // over, so the losing one is not brought back.
            if(primaryWatcher == null && state != 1)
            {
                primaryWatcher = MonitorFactory.create(context, MonitorConstants.TOP_ACTIVITY,
                        new CountingLockListener(this));
            }
            if(secondaryWatcher == null && state != 2)
            {
                secondaryWatcher=MonitorFactory.create(context, MonitorConstants.LOGCAT,
                        new PackageLockListener(this));
            }
            // MonitorFactory may return null, so each monitor is checked before it is started.
            if(primaryWatcher != null)
            {
                primaryWatcher.start();
            }
            if(secondaryWatcher != null)
            {
                secondaryWatcher.start();
            }
            running = true;
        }
    }

    public synchronized void stop()
    {
        if(running)
        {
            if(primaryWatcher != null)
            {
                primaryWatcher.stop();
            }
            if(secondaryWatcher != null)
            {
                secondaryWatcher.stop();
            }
            running = false;
        }
    }

}
