package com.zenralix.security.keyguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes CountdownTask's ticks to the UI thread: 1 shows the seconds left (arg1), 3 ends the block.
 */
final class ForceCrackHandler extends Handler {
    final AbsForceCrackActivity activity;

    ForceCrackHandler(AbsForceCrackActivity activity) {
        // The main looper lets the countdown thread post here and have the handling run on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            activity.showResidueTime(msg.arg1);
        } else if (msg.what == 3) {
            activity.enableInput();
        }
    }
}
