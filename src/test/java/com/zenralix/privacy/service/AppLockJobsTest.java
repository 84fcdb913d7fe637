/*
 * Robolectric tests of the app lock from end to end. device fakes one running task, whose top
 * activity front rewrites, and puts this app's process in the foreground. connect creates
 * AppLockService and hands its binder to each connection the app bound. poll gives the service's
 * polling thread time to see the front app, then runs the main looper. The first test picks an app
 * in LockAppActivity and checks the saved preference, config.json and the main screen. The second
 * test checks when PrivateKeyguardUnlockActivity is started, including after screen off and on.
 */
package com.zenralix.privacy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.Screens;
import com.zenralix.privacy.service.provider.PasswordSyncUtils;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.applock.LockAppActivity;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.security.keyguard.PrivateKeyguardUnlockActivity;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.util.Md5Util;
import com.zenralix.security.util.SelectablePackage;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app lock: choosing the apps to lock, the lock screen over a locked app, screen off and on. */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * front only rewrites this object's topActivity, so the task list handed to the shadow in
     * device must hold this same instance.
     */
    private final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();

    /** One task in front, and this app's process in the foreground (the lock screen is in it). */
    @Before
    public void device() {
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @After
    public void stopWatching() {
        // Null when a test never created the service; otherwise its observer would keep polling
        // into the next test.
        if (AppLockService.getInstance() != null) {
            AppLockService.getInstance().foregroundObserver.stop();
        }
    }

    /** An installed app with a launcher activity. */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Registered with a MAIN/LAUNCHER filter, so a query for launchable activities finds this
        // package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The app in front. */
    private void front(String pkg) {
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
    }

    /**
     * Lets the service's polling thread look at the front app at least once (each look sleeps 500 ms
     * of Robolectric's clock), then runs what it posted to the main thread.
     */
    private static void poll() throws InterruptedException {
        long start = SystemClock.uptimeMillis();
        // Example: with the clock at 5000, the loop sleeps in 1 ms steps until the clock passes
        // 6000, which is time for two 500 ms looks. If the clock does not move, it gives up after
        // 5000 real sleeps.
        for (int i = 0; i < 5000 && SystemClock.uptimeMillis() < start + 1000; i++) {
            Thread.sleep(1);
        }
        // Runs what the service posted to the main thread, such as a request to start the lock
        // screen.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the lock service and hands its binder to the app's connection, as Android does. */
    private void connect() {
        ShadowLooper.idleMainLooper();
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            // Each recorded connection gets the same binder, as if Android delivered it; onBind is
            // called with a null intent.
            connection.onServiceConnected(new ComponentName(app, AppLockService.class), service.onBind(null));
        }
    }

    @Test
    public void chosenAppIsLockedAndKept() throws Exception {
        install("com.example.mail");
        install("com.example.bank");
        front(app.getPackageName());
        connect();
        UserSession.setAccountId(1);
        Activity main = Screens.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.app_lock).performClick();
        Activity screen = Screens.follow(main);
        assertTrue(screen instanceof LockAppActivity);
        ListView list = screen.findViewById(R.id.applock_list);
        // The app list fills asynchronously, so the test waits up to 500 rounds of 10 ms for both
        // installed apps and idles the looper so that posted results are applied.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Screens.texts(screen).contains("com.example.bank"));
        assertTrue(Screens.texts(screen).contains("com.example.mail"));
        // The test does not fix the order of the two rows, so it looks up the bank row's index: 0
        // if the first row is the bank, else 1.
        int bank = ((SelectablePackage) list.getAdapter().getItem(0)).getPackageName().equals("com.example.bank") ? 0 : 1;
        shadowOf(list).performItemClick(bank);
        // Enabling after the row click saves the choice; the checks below read back what was
        // saved.
        screen.findViewById(R.id.applock_enable).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("privacy_lock_enable", false));
        // useDelimiter("\\A") makes next() return the whole file as one token.
        JSONObject config = new JSONObject(new Scanner(new File(app.getFilesDir(), "config.json")).useDelimiter("\\A").next());
        assertEquals("com.example.bank", config.getJSONArray("packagename").getString(0));
        // Exactly one package, the bank, so only the clicked row was saved.
        assertEquals(1, config.getJSONArray("packagename").length());
        assertTrue(config.getBoolean("enable"));
        Activity again = Screens.start(new Intent(app, MainActivity.class));
        // The main screen now counts one locked app.
        assertEquals("1", ((TextView) again.findViewById(R.id.app_amount)).getText().toString());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.app_lock_started).getVisibility());
    }

    @Test
    public void lockedAppInFrontAsksForTheLockOnceAndScreenOnLocksAgain() throws Exception {
        KeyguardCredential credential = new KeyguardCredential();
        credential.setType(CredentialType.PASSWD);
        credential.setPassword(Md5Util.md5Salted("1234"));
        // Stores the password lock that the unlock screen checks later in this test.
        PasswordSyncUtils.writePassword(app, credential.toContentValues());
        FileWriter config = new FileWriter(new File(app.getFilesDir(), "config.json"));
        // Written before connect, so the service starts with the bank locked and locking enabled.
        config.write("{\"packagename\":[\"com.example.bank\"],\"locktype\":0,\"enable\":true}");
        config.close();
        // The launcher is in front when the service starts, so nothing is locked before the bank
        // comes to the front.
        front("com.android.launcher");
        connect();
        front("com.example.bank");
        poll();
        // The first start request after the bank came to the front must be the unlock screen.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateKeyguardUnlockActivity.class.getName(), lock.getComponent().getClassName());
        // The request carries extra_from set to 3; the default 0 would show the extra missing.
        assertEquals(3, lock.getIntExtra("extra_from", 0));

        Activity screen = Screens.start(lock);
        // The lock screen runs in this app, so this app is in front while the password is typed.
        front(app.getPackageName());
        poll();
        ((TextView) screen.findViewById(R.id.new_password)).setText("1234");
        // The OK button is found by its shown label, not by an id.
        find(screen.getWindow().getDecorView(), screen.getString(android.R.string.ok)).performClick();
        ShadowLooper.idleMainLooper();
        // The correct password finishes the lock screen.
        assertTrue(screen.isFinishing());
        front("com.example.bank");
        poll();
        // Going back to the bank right after unlocking starts no new lock screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        front("com.example.mail");
        poll();
        // The mail app is not in the config, so it is never locked.
        assertNull(shadowOf(app).getNextStartedActivity());
        front("com.example.bank");
        poll();
        // Returning to the bank after another app was in front asks for the lock again.
        assertEquals(PrivateKeyguardUnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Screen off and on with this app (the lock screen) in front locks again.
        front(app.getPackageName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Runs the receivers of both broadcasts on the main looper.
        ShadowLooper.idleMainLooper();
        lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateKeyguardUnlockActivity.class.getName(), lock.getComponent().getClassName());
        // The extra_lock_by_screen_on flag must be set on this request.
        assertTrue(lock.getBooleanExtra("extra_lock_by_screen_on", false));
    }

    /** The shown text view with the given text. */
    private static View find(View view, String text) {
        // The view must also be shown, so a hidden view with the same label is passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // Searches depth first in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
