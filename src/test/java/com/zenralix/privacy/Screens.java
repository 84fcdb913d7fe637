package com.zenralix.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app's screens as Android would: starts an activity and follows the screens it opens. */
public final class Screens {
    private Screens() {
    }

    /** The MAIN/LAUNCHER entry that the manifest declares, resolved through the PackageManager. */
    public static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity gives null when no MAIN/LAUNCHER entry resolves for this package, and
        // that fails here with a NullPointerException.
        ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        // Naming the component explicitly lets open load the class directly.
        return main.setClassName(info.packageName, info.name);
    }

    /** Starts the activity the intent names and follows each screen it opens; returns the last one still open. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Activity current = open(intent);
        // The loop stops when nothing more was started, or when the next intent is implicit,
        // because open can only load a named class.
        for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null && next.getComponent() != null; ) {
            Activity opened = open(next);
            // A screen that finishes at once, such as one that only forwards, does not replace one
            // still open. If the current screen has finished too, the newer one is kept.
            if (!opened.isFinishing() || current.isFinishing()) {
                current = opened;
            }
        }
        return current;
    }

    /** The screen a started activity opened next, opened in its turn; null when it opened none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : open(next);
    }

    /** Opens the activity the intent names; as Android does, one that finishes in onCreate is not started or resumed. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; an implicit intent throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // An activity that finishes in onCreate stays in the created state, as on a device.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // Runs what creation and resume posted, so the returned screen already shows its result.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The texts of the shown text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, including children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
