/*
 * Turns broadcasts into messages for the stats handler. A "user_click" whose extra_click is from
 * 11 to 30 becomes that counter message. A "user_test" queues an upload and a forced flush.
 * Broadcasts are ignored while the handler is still null.
 */
package com.zenralix.security.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserActionReceiver extends BroadcastReceiver {
    final StatsCollector owner;
    UserActionReceiver(StatsCollector statscollector) {
        owner = statscollector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner.handler == null)
            return;
        if ("user_click".equals(intent.getAction())) {
            int click = intent.getIntExtra("extra_click", 0);
            // A missing extra reads as 0 and is dropped, as is any value outside 11 to 30.
            if (click < 11 || click > 30)
                return;
            owner.handler.obtainMessage(click).sendToTarget();
        }
        else
        if ("user_test".equals(intent.getAction())) {
            // The upload is queued before the forced flush on the same queue with the same zero
            // delay, so the file is written before code 4 reads it.
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(2), 0L);
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(4, Boolean.valueOf(true)), 0L);
        }
    }
}
