/*
 * Robolectric tests of the password sync with a companion provider. The first test registers
 * CompanionProvider and inserts a password lock there. It then fakes the process list so that
 * onCreate runs as the service process, and checks that the companion's password opens
 * MainActivity. After the companion's lock row changes, only the new password works. The second
 * test checks that a row URI of PrivatePasswordUris.privatePdUri answers insert with that URI and
 * update with one changed row. After each test, two static singletons made by the service-process
 * start are cleared.
 */
package com.zenralix.privacy.service.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.Screens;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.cache.ReportCache;
import com.zenralix.security.message.StatsCollector;
import com.zenralix.security.util.Md5Util;
import com.zenralix.stubs.CompanionProvider;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The private space's lock kept in step with the companion app's, through the companion's provider. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSyncTest {
    /** A password lock of the primary account, as the companion stores it. */
    private static ContentValues passwordLock(String password) {
        ContentValues lock = new ContentValues();
        lock.put("_id", 1);
        lock.put("act", 2);
        lock.put("pp", Md5Util.md5Salted(password));
        return lock;
    }

    private static boolean tap(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            // Returns performClick's result, which is true when a click listener ran; the search
            // stops at the first true.
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the private space from the launcher with the password; returns the screen it opened. */
    private static String unlock(String password) throws Exception {
        Activity unlock = Screens.start(Screens.launcherIntent());
        ((EditText) unlock.findViewById(R.id.new_password)).setText(password);
        tap(unlock.getWindow().getDecorView(), unlock.getString(android.R.string.ok));
        ShadowLooper.idleMainLooper();
        // A refused password starts no next screen, so null means the unlock failed.
        Intent next = shadowOf(unlock).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The service process's start made the process-wide stats collector and report cache; later tests start their own. */
    @After
    public void dropStatsSingletons() {
        ReflectionHelpers.setStaticField(StatsCollector.class, "instance", null);
        ReflectionHelpers.setStaticField(ReportCache.class, "instance", null);
    }

    @Test
    public void companionsLockIsTakenOnFirstRunAndFollowedWhenItChanges() throws Exception {
        LBEApplication app = (LBEApplication) RuntimeEnvironment.getApplication();
        // Registered under this authority, so the app's content resolver reaches the companion
        // provider.
        Robolectric.setupContentProvider(CompanionProvider.class, "com.zenralix.security.privatephone");
        // The companion already holds the password 2580 before the app starts.
        app.getContentResolver().insert(KeyguardUris.skeyguardUri, passwordLock("2580"));
        // The sync runs in the lock service's process, which starts the app there too.
        ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":service", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(service));
        // onCreate is called by hand after the process list is faked, so it sees the service
        // process.
        app.onCreate();
        // On first run the app took over the companion's password.
        assertEquals(MainActivity.class.getName(), unlock("2580"));

        // Changes the companion's lock through ppKeyguardUri.
        app.getContentResolver().insert(KeyguardUris.ppKeyguardUri, passwordLock("4711"));
        // Lets the change notifications posted to the main thread run.
        ShadowLooper.idleMainLooper();
        // The old password no longer opens anything.
        assertNull(unlock("2580"));
        assertEquals(MainActivity.class.getName(), unlock("4711"));
    }

    @Test
    public void rowUrisAnswerForTheirRow() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri row = ContentUris.withAppendedId(PrivatePasswordUris.privatePdUri, 7);
        // An insert on a row URI returns that same URI, id 7 included.
        assertEquals(row, resolver.insert(row, passwordLock("2580")));
        ContentValues changed = new ContentValues();
        changed.put("pp", Md5Util.md5Salted("4711"));
        // An update on the same row reports one changed row.
        assertEquals(1, resolver.update(row, changed, null, null));
    }
}
