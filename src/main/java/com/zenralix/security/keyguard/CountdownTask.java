/*
 * Timer task that adds one elapsed second to the force-crack activity on each run and posts the
 * seconds left to its handler as message 1. When no time is left, it clears the stored lockout
 * time, posts message 3, cancels itself and resets the activity's error count and elapsed seconds.
 */
package com.zenralix.security.keyguard;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final AbsForceCrackActivity activity;

    CountdownTask(AbsForceCrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.elapsedSeconds++;
        // For example, a limit of 15 with 14 already elapsed posts 1 left; the next run reaches 0
        // and takes the reset branch.
        int secondsLeft = activity.forbidInputSeconds - activity.elapsedSeconds;
        if (secondsLeft > 0) {
            activity.handler.obtainMessage(1, secondsLeft, 0).sendToTarget();
        } else {
            activity.prefs.edit().putLong("keyguard_force_crack_time", -1L)
                    .commit();
            activity.handler.sendEmptyMessage(3);
            cancel();
            AbsForceCrackActivity.resetErrorCount(activity);
            AbsForceCrackActivity.resetElapsedSeconds(activity);
        }
    }
}
