/*
 * Opens EntryActivity for whatever broadcast this receiver is registered to receive.
 */
package com.zenralix.privacy.service.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenralix.privacy.ui.EntryActivity;

public class LaunchReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent launchIntent = new Intent(context, EntryActivity.class);
        // A receiver's context is not an Activity, so starting one requires
        // FLAG_ACTIVITY_NEW_TASK.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }
}
