package com.zenralix.privacy;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: `mvn -B -q test -Dtest=Start` launches it under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Follows the launcher entry to the last screen still open, then prints that screen's
        // class and one line per shown text.
        Activity screen = Screens.start(Screens.launcherIntent());
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : Screens.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
