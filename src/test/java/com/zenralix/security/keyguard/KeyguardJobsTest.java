/*
 * Drives the private-space lock through its real screens under Robolectric, as a user would. First
 * it sets a pattern, a password, a security question or an NFC tag, then it unlocks with right and
 * wrong input, tests the lockout after repeated failures and reads back the preferences the
 * settings screen writes. Each test gets its screens from Screens and passes each one to
 * Screens.follow to reach the next. The helpers find views by class or text, tap them and then
 * idle the main looper so that toasts and started activities are in place before the assertions
 * read them. Every NFC tag goes through a short NFCActivity lifecycle.
 */
package com.zenralix.security.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.Screens;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.observer.LaunchReceiver;
import com.zenralix.privacy.ui.LauncherActivity;
import com.zenralix.privacy.ui.main.MainActivity;
import com.zenralix.privacy.ui.nfc.NFCActivity;
import com.zenralix.privacy.ui.nfc.NFCTrainActivity;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.keyguard.keyguardviews.KeyguardViewPatternTest;
import com.zenralix.security.keyguard.keyguardviews.LockPatternView;

import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The private space's lock, driven through its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardJobsTest {
    /**
     * The application context that the NFC, preference, broadcast and package-manager calls share.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The first shown view of the given class, or with the given text, depth first. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // A hidden view is skipped together with its whole subtree, so only views the user could
        // see are ever returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is checked only when it is given, and then by an exact match after a cast to
        // TextView. Text searches therefore need a TextView type, while a null text lets any View
        // class be searched.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        // The loop ends at once for views that are not ViewGroups, and the first match in child
        // order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown, enabled view that reads the given string; false when it can't be tapped. */
    private static boolean tap(Activity screen, int text) {
        View v = find(screen.getWindow().getDecorView(), TextView.class, screen.getString(text));
        // isEnabled is checked first, so a disabled view is never clicked and the result is false.
        // The lockout test relies on this.
        boolean tapped = v.isEnabled() && v.performClick();
        // Idling runs the work the click posted, so a toast or a newly started activity is visible
        // to the next assertion.
        ShadowLooper.idleMainLooper();
        return tapped;
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Draws the cells on the screen's pattern view, then lets the screen answer. */
    private static void stroke(Activity screen, int... cells) {
        // A null text lets find return a LockPatternView, which is not a TextView.
        KeyguardViewPatternTest.stroke(find(screen.getWindow().getDecorView(), LockPatternView.class, null), cells);
        ShadowLooper.idleMainLooper();
    }

    private static String opened(Activity screen) {
        // getNextStartedActivity takes the intent off the queue, so each call sees only activities
        // started since the last call, and null means nothing was opened.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A tag held to the phone: Android opens NFCActivity with the tag's id, which it handles as it goes. */
    private void holdTag(String id) {
        // The hex id becomes the tag's id bytes. For example, 0x04a1b2c3 has a leading byte below
        // 0x80, so toByteArray gives four bytes with no extra sign byte.
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).setClass(app, NFCActivity.class)
                .putExtra(NfcAdapter.EXTRA_ID, new BigInteger(id, 16).toByteArray());
        // setup runs create, start and resume, which is when the activity handles the tag. destroy
        // then closes it at once.
        Robolectric.buildActivity(NFCActivity.class, tag).setup().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** First run: guide, password, twice; returns the unlock screen the launcher then opens. */
    private Activity lockWithPassword(String password) throws Exception {
        // Before any lock is set, the launcher intent opens the guide.
        Activity guide = Screens.start(Screens.launcherIntent());
        guide.findViewById(R.id.password).performClick();
        Activity train = Screens.follow(guide);
        type(train, R.id.new_password, password);
        type(train, R.id.again_password, password);
        tap(train, android.R.string.ok);
        // Typing the password twice and pressing OK finishes training, and the next screen is
        // MainActivity.
        assertEquals(MainActivity.class.getName(), opened(train));
        // With a lock stored, the same launcher intent now opens the unlock screen.
        return Screens.start(Screens.launcherIntent());
    }

    /**
     * Returns the class name of the activity the unlock opened, or null when the input was
     * refused.
     */
    private static String unlockWithPassword(Activity unlock, String password) {
        type(unlock, R.id.new_password, password);
        tap(unlock, android.R.string.ok);
        return opened(unlock);
    }

    @Test
    public void patternSetInTheGuideUnlocksFromTheLauncher() throws Exception {
        Activity guide = Screens.start(Screens.launcherIntent());
        guide.findViewById(R.id.pattern).performClick();
        Activity train = Screens.follow(guide);
        // The same four cells are drawn twice: once to set the pattern and once to confirm it.
        stroke(train, 0, 1, 2, 5);
        stroke(train, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), opened(train));
        assertTrue(guide.isFinishing());

        Activity unlock = Screens.start(Screens.launcherIntent());
        // A different pattern draws the pattern-failure toast and opens nothing. After that, the
        // right one still works.
        stroke(unlock, 0, 4, 8, 7);
        assertEquals(unlock.getString(R.string.Keyguard_Unlock_Fail_Pattern), ShadowToast.getTextOfLatestToast());
        assertNull(opened(unlock));
        stroke(unlock, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), opened(unlock));
    }

    @Test
    public void passwordSetInTheGuideUnlocks() throws Exception {
        Activity unlock = lockWithPassword("2580");
        assertNull(unlockWithPassword(unlock, "1234"));
        assertEquals(unlock.getString(R.string.Keyguard_Unlock_Fail_Password), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), unlockWithPassword(unlock, "2580"));
    }

    @Test
    public void securityAnswerUnlocksWhenThePasswordIsForgotten() throws Exception {
        // Unlocks once before the lock settings are opened.
        unlockWithPassword(lockWithPassword("2580"), "2580");
        Activity settings = Screens.start(new Intent(app, PrivateKeyguardSettingActivity.class));
        settings.findViewById(R.id.qa).performClick();
        Activity confirm = Screens.follow(settings);
        // The settings screen asks for the current password before it lets a question be trained.
        type(confirm, R.id.new_password, "2580");
        tap(confirm, android.R.string.ok);
        Activity train = Screens.follow(confirm);
        type(train, R.id.question, "First school?");
        type(train, R.id.answer, "Elm Street");
        tap(train, android.R.string.ok);
        assertTrue(train.isFinishing());

        Activity unlock = Screens.start(Screens.launcherIntent());
        ((ViewGroup) unlock.findViewById(R.id.itemContainer)).getChildAt(0).performClick();
        // Tapping the first item in the container switches the unlock screen to the trained
        // question.
        assertTrue(Screens.texts(unlock).contains("First school?"));
        type(unlock, R.id.answer, "Oak Street");
        tap(unlock, android.R.string.ok);
        assertEquals(unlock.getString(R.string.Keyguard_Unlock_Fail_Answer), ShadowToast.getTextOfLatestToast());
        assertNull(opened(unlock));
        type(unlock, R.id.answer, "Elm Street");
        tap(unlock, android.R.string.ok);
        assertEquals(MainActivity.class.getName(), opened(unlock));

        // An old lock to import that holds only a question: the import's unlock asks it.
        KeyguardCredential old = new KeyguardCredential();
        old.setQuestionAnswer("First pet?", "x");
        FileIndexDao.saveKeyguardConfig(old);
        // Opened with extra_from set to 4, the unlock screen shows the question from the saved
        // config.
        Activity importUnlock = Screens.start(new Intent(app, PrivateKeyguardUnlockActivity.class).putExtra("extra_from", 4));
        assertTrue(Screens.texts(importUnlock).contains("First pet?"));
    }

    /** Robolectric keeps the sticky broadcasts that the app removes; this removes them as Android does. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowStickyContext extends ShadowContextImpl {
        @Implementation
        protected void removeStickyBroadcast(Intent intent) {
            // Reaches the activity thread's instrumentation by reflection and takes the
            // stickyIntents map from its shadow.
            Object instrumentation = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
            Map<String, Intent> sticky = ReflectionHelpers.getField(Shadow.extract(instrumentation), "stickyIntents");
            // The map is keyed by action, so every sticky intent with this action is removed,
            // whatever its extras.
            sticky.remove(intent.getAction());
        }
    }

    @Test
    @Config(shadows = ShadowStickyContext.class)
    public void trainedNfcTagUnlocksAndAnotherDoesNot() throws Exception {
        // Both the NFC hardware flag and the FEATURE_NFC system feature are set, so
        // getDefaultAdapter returns an adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(app);
        // A tag held before any screen listens leaves no broadcast behind that carries its id.
        holdTag("04a1b2c3");
        // A null receiver makes registerReceiver return the current sticky intent for that action,
        // and null means none is left.
        assertNull(app.registerReceiver(null, new IntentFilter("com.zenralix.privacy.action_nfc_tag_discovered")));
        unlockWithPassword(lockWithPassword("2580"), "2580");
        // NFC off: the introduction's NFC step switches it on after the grant's 500 ms and opens training.
        Activity intro = Screens.start(new Intent(app, MainActivity.class));
        intro.findViewById(R.id.intro_nfc).performClick();
        // Advancing the looper by 500 ms runs the delayed switch-on before the assertions check
        // it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(nfc.isEnabled());
        assertEquals(NFCTrainActivity.class.getName(), opened(intro));
        // So does the NFC row of the lock settings.
        shadowOf(nfc).setEnabled(false);
        Activity settings = Screens.start(new Intent(app, PrivateKeyguardSettingActivity.class));
        settings.findViewById(R.id.nfc).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(nfc.isEnabled());
        Activity train = Screens.follow(settings);
        // The tag is held twice during training, and after that the third-step tip is shown.
        holdTag("04a1b2c3");
        holdTag("04a1b2c3");
        assertTrue(Screens.texts(train).contains(app.getString(R.string.private_nfc_third_step_tips)));

        Activity unlock = Screens.start(Screens.launcherIntent());
        // An untrained tag opens nothing, while the trained one opens MainActivity.
        holdTag("04ffee01");
        assertNull(opened(unlock));
        holdTag("04a1b2c3");
        assertEquals(MainActivity.class.getName(), opened(unlock));
    }

    @Test
    public void wrongInputsBlockInputAndTheWaitSurvivesReopening() throws Exception {
        Activity unlock = lockWithPassword("2580");
        // Three wrong passwords in a row are enough here to block input.
        for (int i = 0; i < 3; i++) {
            unlockWithPassword(unlock, "1111");
        }
        type(unlock, R.id.new_password, "2580");
        // OK is disabled while the block lasts, so the right password cannot even be submitted.
        assertFalse(tap(unlock, android.R.string.ok));

        // A new unlock screen is blocked too, so the block is kept outside the activity, in the
        // preferences changed below.
        Activity reopened = Screens.start(Screens.launcherIntent());
        type(reopened, R.id.new_password, "2580");
        assertFalse(tap(reopened, android.R.string.ok));
        assertNull(opened(reopened));

        // The wait is over: the stored start of the block lies 15 s back.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Moving the stored block start back by 15000 ms makes the 15-second wait look finished,
        // so the next unlock goes through.
        prefs.edit().putLong("keyguard_force_crack_time", prefs.getLong("keyguard_force_crack_time", 0) - 15000).commit();
        assertEquals(MainActivity.class.getName(), unlockWithPassword(Screens.start(Screens.launcherIntent()), "2580"));
    }

    @Test
    public void lockSettingsWriteThePrefsTheLockReads() throws Exception {
        unlockWithPassword(lockWithPassword("2580"), "2580");
        Activity settings = Screens.start(new Intent(app, PrivateKeyguardSettingActivity.class));
        // Each of these rows toggles one preference. The error-lock row opens a dialog with two
        // seek bars.
        settings.findViewById(R.id.private_use_vibrate).performClick();
        settings.findViewById(R.id.private_use_stealth).performClick();
        settings.findViewById(R.id.private_file_decrypt_type).performClick();
        settings.findViewById(R.id.private_error_lock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.keyguard_error_inputtimes)).setProgress(1);
        ((SeekBar) dialog.findViewById(R.id.keyguard_wait_time)).setProgress(1);
        // With both seek bars at progress 1, confirming stores 4 allowed errors and a 30-second
        // wait. The checks below read these against fallbacks of 3 and 15.
        dialog.findViewById(R.id.positiveButton).performClick();
        settings.findViewById(R.id.private_hide_self_icon).performClick();
        // Hiding the icon asks for confirmation in a second dialog, and that confirmation disables
        // the launcher component.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("vibratte_enable", false));
        assertTrue(prefs.getBoolean("pattern_stealth_enable", false));
        assertTrue(prefs.getBoolean("privacy_filelock_full", false));
        assertEquals(4, prefs.getInt("keyguard_input_error_time", 3));
        assertEquals(30, prefs.getInt("keyguard_forbid_input_time", 15));
        assertTrue(prefs.getBoolean("pref_hideself", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, LauncherActivity.class)));

        // With the icon hidden, the launch broadcast and a home-screen shortcut still open the lock.
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // With activity checking on, starting an activity that the package manager cannot resolve
        // throws an exception. Starting the lock this way shows it still resolves after the
        // launcher is disabled.
        shadowApp.checkActivities(true);
        // An explicit broadcast to LaunchReceiver, which then starts the unlock screen.
        app.sendBroadcast(new Intent().setClass(app, LaunchReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(PrivateKeyguardUnlockActivity.class, Screens.start(shadowApp.getNextStartedActivity()).getClass());
        settings.findViewById(R.id.private_selfdef_shorcut).performClick();
        Dialog shortcutDialog = ShadowDialog.getLatestDialog();
        ((TextView) shortcutDialog.findViewById(R.id.name)).setText("Vault");
        shortcutDialog.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        // The last broadcast sent is the shortcut install request that the shortcut dialog built.
        Intent shortcut = shadowApp.getBroadcastIntents().get(shadowApp.getBroadcastIntents().size() - 1);
        assertEquals("Vault", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's intent is started from the application context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(PrivateKeyguardUnlockActivity.class, Screens.start(shadowApp.getNextStartedActivity()).getClass());
    }
}
