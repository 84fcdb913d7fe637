/*
 * Finishes the given SDCardActivity on a received broadcast once external storage reports any
 * state other than mounted; events that leave it mounted are ignored.
 */
package com.zenralix.privacy.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

final class SDCardReceiver extends BroadcastReceiver
{
    final SDCardActivity activity;

    SDCardReceiver(SDCardActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if (!"mounted".equals(Environment.getExternalStorageState()))
        {
            activity.finish();
        }
    }
}
