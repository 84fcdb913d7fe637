package com.zenralix.privacy.service.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenralix.privacy.service.AppLockService;

/**
 * Registered by the lock service while the lock is enabled: screen off pauses the checking, screen
 * on resumes it. register and unregister may be called more than once.
 */
public final class ScreenChangeReceiver extends BroadcastReceiver
{
    private Context context;

    public void register(Context context)
    {
        // The saved context marks the receiver as registered, so a second register is ignored
        // rather than registering twice.
        if(this.context == null)
        {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(this, filter);
            this.context = context;
        }
    }

    public void unregister()
    {
        if(context != null)
        {
            // Unregisters with the same context it was registered with.
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The filter holds only these two actions, so anything else is screen on.
        if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
            AppLockService.getInstance().pauseChecking();
        } else
        {
            AppLockService.getInstance().resumeChecking();
        }
    }
}
