/*
 * Runnable posted by ActivityTracker after the last activity stops; it either reschedules itself
 * or resets the lock pattern and terminates the process.
 */
package com.zenralix.privacy.ui.base;

import com.zenralix.security.LBEApplication;

// Ends the process once no activity is shown, unless it is still in the foreground.
final class ExitCheckTask
    implements Runnable
{

    ExitCheckTask()
    {
    }

    public final void run()
    {
        if (ActivityTracker.isForeground())
        {
            // Clearing before reposting keeps one pending check, so it repeats every ten seconds
            // while the process stays in the foreground.
            ActivityTracker.getHandler().removeCallbacksAndMessages(null);
            ActivityTracker.getHandler().postDelayed(ActivityTracker.exitCheck, 10000L);
        } else
        {
            try
            {
                LBEApplication.getInstance().getAppLockService().resetPatternState();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            System.runFinalization();
            System.exit(0);
        }
    }
}
