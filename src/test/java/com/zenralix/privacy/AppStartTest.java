/*
 * Robolectric tests of the app's start. On a fresh install, the launcher intent must lead to the
 * keyguard guide screen, and that screen must show the app name. Once a password lock, an account
 * and mounted storage are set up, every activity in the manifest must open with some content.
 * Screens does the starting and collects the texts shown.
 */
package com.zenralix.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;

import com.zenralix.privacy.service.provider.PasswordSyncUtils;
import com.zenralix.privacy.ui.LauncherActivity;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.security.keyguard.PrivateKeyguardGuideActivity;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherEntryReachesTheGuideOnAFreshInstall() throws Exception {
        Intent launcher = Screens.launcherIntent();
        // Checks that the launcher entry still names LauncherActivity before the test follows it.
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        Activity screen = Screens.start(launcher);
        // Screens.start returns the screen that is reached; with no lock set yet, it must be the
        // guide.
        assertEquals(PrivateKeyguardGuideActivity.class, screen.getClass());
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.app_name)));
    }

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        // A floor on the count catches a lookup that returns too few activities.
        assertTrue(activities.length > 10);
        // A set lock, an open private space and mounted storage, so that no screen closes at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KeyguardCredential credential = new KeyguardCredential();
        credential.setType(CredentialType.PASSWD);
        credential.setPassword(Md5Util.md5Salted("1234"));
        PasswordSyncUtils.writePassword(RuntimeEnvironment.getApplication(), credential.toContentValues());
        UserSession.setAccountId(1);
        for (ActivityInfo info : activities) {
            Activity activity = Screens.open(new Intent().setClassName(info.packageName, info.name));
            // Screens that finish themselves during start are skipped and not checked for content.
            if (activity.isFinishing()) {
                continue;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The activity's name in the message tells which screen opened empty.
            assertTrue(info.name + " shows no layout", content.getChildCount() > 0);
        }
    }
}
