/*
 * Listens to the logcat monitor, forwards foreground changes to AppLockService, and claims the
 * lock role for that monitor. Until state is 1, each name must resolve to an installed package, so
 * logcat text that is not a package is dropped. Any installed package other than this app sets
 * state 1, and the top-activity listener then stops its own monitor on its next event.
 */
package com.zenralix.privacy.service.observer;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenralix.privacy.monitor.ActivityListener;
import com.zenralix.privacy.service.AppLockService;

final class PackageLockListener implements ActivityListener
{
    final LockObserver observer;

    PackageLockListener(LockObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void onActivityChanged(String packageName)
    {
        if(!TextUtils.isEmpty(packageName))
        {
            if(observer.state != 1)
            {
                PackageManager pm = observer.context.getPackageManager();
                try
                {
                    // The returned info is unused. Only whether the call throws
                    // NameNotFoundException matters.
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch(PackageManager.NameNotFoundException e)
                {
                    return;
                }
            }

            // This app's own package neither triggers the takeover nor reaches the service.
            if(!packageName.equals(observer.context.getPackageName()))
            {
                observer.state = 1;
                try
                {
                    AppLockService.getInstance()
                            .onForegroundChanged(packageName);
                } catch(Exception e)
                {
                }
            }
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
