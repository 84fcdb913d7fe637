/*
 * Listens to the top-activity monitor, forwards each foreground change to AppLockService, and
 * helps LockObserver settle which monitor survives. In state 0 it counts events: count starts at 1
 * and rises to 2, 3, 4, 5, then 6 on the fifth event. That exceeds 5, so the listener stops the
 * logcat monitor and sets state 2. In state 1 it stops its own monitor instead and drops the
 * event.
 */
package com.zenralix.privacy.service.observer;

import com.zenralix.privacy.monitor.ActivityListener;
import com.zenralix.privacy.service.AppLockService;

final class CountingLockListener implements ActivityListener
{
    final LockObserver observer;
    private int count = 1;

    CountingLockListener(LockObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void onActivityChanged(String packageName)
    {
        if(observer.state == 0)
        {
            if(count > 0)
            {
                count++;
            }
            //收到足够多的事件后停用包名监视器，改由本监视器工作
            if(count > 5)
            {
                // Setting count to -1 stops any further counting, since the increment needs count
                // > 0.
                count = -1;
                observer.logcatMonitor.stop();
                observer.logcatMonitor = null;
                observer.state = 2;
            }
        } else if(observer.state == 1 && observer.topActivityMonitor != null)
        {
            // The logcat listener has taken over, so this monitor stops and is cleared. The event
            // is not forwarded, because the other listener delivers it.
            observer.topActivityMonitor.stop();
            observer.topActivityMonitor = null;
            return;
        }

        // Reached in states 0 and 2. An exception from the service is swallowed so it does not
        // propagate into the monitor's callback.
        try
        {
            AppLockService.getInstance()
                    .onForegroundChanged(packageName);
        } catch(Exception e)
        {
        }
    }

    @Override
    public void onUninstallRequested(String packageName)
    {
        try
        {
            AppLockService.getInstance().onUninstallRequested(packageName);
        } catch(Exception e)
        {
        }
    }
}
