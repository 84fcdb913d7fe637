/*
 * Counts visible activities so the process can end once the app has left the screen.
 * onActivityStarted cancels pending work on the shared main-looper handler and records the
 * activity. onActivityStopped removes it and, when none remain, schedules ExitCheckTask ten
 * seconds later, which then consults isForeground.
 */
package com.zenralix.privacy.ui.base;

import android.app.Activity;
import android.os.Handler;

import com.zenralix.security.LBEApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;

public final class ActivityTracker
{
    private static final HashSet activities = new HashSet();
    static Runnable exitCheck = new ExitCheckTask();
    private static boolean exitRequested = false;
    private static Handler handler = null;
    private static File oomAdjFile = new File("/proc/self/oom_adj");

    public static int getActivityCount()
    {
        return activities.size();
    }

    public static void onActivityStopped(Activity activity)
    {
        activities.remove(activity);
        if (activities.size() == 0 && !exitRequested)
            getHandler().postDelayed(exitCheck, 10000L);
    }

    public static void onActivityStarted(Activity activity)
    {
        // Passing null removes every pending callback, including a scheduled exit check.
        getHandler().removeCallbacksAndMessages(null);
        activities.add(activity);
    }

    // An oom_adj value of zero or below means the process is still in the foreground.
    static boolean isForeground()
    {
        boolean flag;
        flag = false;
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(oomAdjFile));
            String line = br.readLine();
            br.close();
            int adj = Integer.parseInt(line);
            if (adj <= 0)
                flag = true;
        }
        catch (Exception exception) { }
        // Any read or parse failure leaves the result false.
        return flag;
    }

    static Handler getHandler()
    {
        // Created lazily on the application's main looper, so posted checks run on the UI thread.
        if (handler == null)
            handler = new Handler(LBEApplication.getInstance().getMainLooper());
        return handler;
    }

}
