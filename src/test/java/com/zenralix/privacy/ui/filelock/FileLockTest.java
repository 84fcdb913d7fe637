/*
 * Robolectric tests that drive the file and photo lock through their screens. Before each test,
 * external storage is mounted, the lock's storage root is set to the card, an account is opened
 * and a 10000-byte pattern is filled in. Helpers find views by shown text or by predicate, and
 * click them or the list cell that holds them. Other helpers open the overflow menu and lay the
 * screen out at 480x800 so list rows exist; waitFor polls a check while the main looper idles. The
 * tests check the card's files, the stored header, toasts and restored bytes.
 */
package com.zenralix.privacy.ui.filelock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.Screens;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.filelock.browser.FileBrowserActivity;
import com.zenralix.privacy.ui.filelock.browser.MediaBrowserActivity;
import com.zenralix.privacy.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Files hidden in the private space: hide, restore, open and lock again, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class FileLockTest {
    private File sdcard;
    /**
     * Byte i holds i cut to 8 bits, a repeating 0..255 pattern, so any changed block shows.
     */
    private final byte[] bytes = new byte[10000];

    @Before
    public void openPrivateSpace() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sdcard = Environment.getExternalStorageDirectory();
        // What the storage picker calls: the index lives on this test's card.
        AppLockManager.getInstance().setStorageRoot(sdcard.getPath());
        UserSession.setAccountId(1);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
    }

    /** The lock settings' full or fast mode decides how much of the hidden file is encrypted. */
    @Test
    public void hideAndRestoreAFileInFastAndFullMode() throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.file_lock).performClick();
        FileLockActivity list = (FileLockActivity) Screens.follow(main);
        File plain = new File(sdcard, "docs/note.txt");
        // The store that hidden copies land in.
        File privateDir = new File(sdcard, ".lbe/privateSpace/e");
        for (boolean full : new boolean[] {false, true}) {
            // commit, not apply, so the mode is written before hiding starts.
            PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("privacy_filelock_full", full).commit();
            // mkdirs does nothing when the folder is still there from the last round.
            plain.getParentFile().mkdirs();
            Files.write(plain.toPath(), bytes);
            hide(list, "docs", "note.txt");
            // The name appears in the list once the background hide has finished.
            waitFor(() -> texts(list).contains("note.txt"));
            assertEquals(list.getString(R.string.Encrypt_File_Success, 1), ShadowToast.getTextOfLatestToast());
            assertFalse(plain.exists());
            // listFiles()[0] relies on the store holding only this one file.
            byte[] stored = Files.readAllBytes(privateDir.listFiles()[0].toPath());
            assertTrue(locked(stored));
            // The stored file differs from the plain bytes.
            assertFalse(Arrays.equals(bytes, stored));
            // Fast mode leaves all but the first block as it was.
            assertEquals(!full, Arrays.equals(Arrays.copyOfRange(bytes, 4096, 8192), Arrays.copyOfRange(stored, 4096, 8192)));

            // Restoring goes through the row's long-press menu.
            longClick(list, "note.txt");
            menu(list, R.string.General_Decrypt);
            // Waits for both: the file back on the card and the row gone from the list.
            waitFor(() -> plain.exists() && !texts(list).contains("note.txt"));
            assertEquals(list.getString(R.string.Decipher_File_Success, 1), ShadowToast.getTextOfLatestToast());
            assertArrayEquals(bytes, Files.readAllBytes(plain.toPath()));
            // Restoring removes the stored copy, so the next round starts with an empty store.
            assertEquals(0, privateDir.listFiles().length);
        }
        // A file gone before its hiding starts counts as failed.
        hide(list, "docs", "note.txt");
        // Deleted right after the picker result is handed back, while the hide is still pending.
        assertTrue(plain.delete());
        // The expected toast is Encrypt_File formatted with 0 and 1, unlike the success string
        // above.
        waitFor(() -> list.getString(R.string.Encrypt_File, 0, 1).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A file that already has the private format (a private file copied out) is hidden as it is, not lost. */
    @Test
    public void hideAnAlreadyLockedFileInFullMode() throws Exception {
        // Built directly, without the main screen; setup takes the activity through to resumed.
        FileLockActivity list = Robolectric.buildActivity(FileLockActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("privacy_filelock_full", true).commit();
        File plain = new File(sdcard, "note.txt");
        Files.write(plain.toPath(), bytes);
        hide(list, null, "note.txt");
        waitFor(() -> texts(list).contains("note.txt"));
        File copy = new File(sdcard, "copy.bin");
        // The hidden file's raw bytes, header included, are copied out to the card as copy.bin.
        byte[] locked = Files.readAllBytes(new File(sdcard, ".lbe/privateSpace/e").listFiles()[0].toPath());
        Files.write(copy.toPath(), locked);

        hide(list, null, "copy.bin");
        waitFor(() -> texts(list).contains("copy.bin"));
        longClick(list, "copy.bin");
        menu(list, R.string.General_Decrypt);
        waitFor(() -> copy.exists() && !texts(list).contains("copy.bin"));
        // The restored copy.bin holds the original plain bytes, so the locked data was kept as it
        // was and decrypted once.
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    /** Opening a hidden file leaves a plain copy for the viewer; back in the list it is locked again. */
    @Test
    public void openAHiddenFileAndLockItAgain() throws Exception {
        // The controller is kept so that the test can pause and resume the list later.
        ActivityController<FileLockActivity> controller = Robolectric.buildActivity(FileLockActivity.class).setup();
        FileLockActivity list = controller.get();
        for (boolean full : new boolean[] {false, true}) {
            PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("privacy_filelock_full", full).commit();
            // A different name in each round, so the first round's hidden file stays in the store
            // next to the second.
            File plain = new File(sdcard, "note" + full + ".txt");
            Files.write(plain.toPath(), bytes);
            hide(list, null, plain.getName());
            waitFor(() -> texts(list).contains(plain.getName()));

            click(list, plain.getName());
            // A one-element array, so the lambda can hand back the intent it found.
            Intent[] view = new Intent[1];
            // Each call takes the next started activity, so other starts are skipped until an
            // ACTION_VIEW appears.
            waitFor(() -> (view[0] = shadowOf(list).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
            // The viewer gets a file URI whose path is the plain copy.
            File copy = new File(view[0].getData().getPath());
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

            // Going back to the list with pause then resume locks the opened file again and
            // deletes the copy.
            controller.pause().resume();
            waitFor(() -> !copy.exists());
            File[] hidden = new File(sdcard, ".lbe/privateSpace/e").listFiles();
            // Round one leaves one hidden file and round two adds its own, so the count is 1, then
            // 2.
            assertEquals(full ? 2 : 1, hidden.length);
            for (File file : hidden) {
                assertTrue(locked(Files.readAllBytes(file.toPath())));
            }
        }
    }

    /** A photo picked in the media browser is hidden, then shown decrypted in the gallery. */
    @Test
    public void hideAPhotoAndViewItInTheGallery() throws Exception {
        File photo = new File(sdcard, "DCIM/a.png");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Solid red, so the colour of any pixel can be checked after the round trip.
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.photo_lock).performClick();
        MediaLockActivity grid = (MediaLockActivity) Screens.follow(main);
        menu(grid, R.string.General_AddPhoto);
        // The add-photo entry started the media browser for a result; that intent builds the
        // browser here.
        Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        Activity browser = Robolectric.buildActivity(MediaBrowserActivity.class, pick).setup().get();
        waitFor(() -> texts(browser).contains("DCIM"));
        click(browser, "DCIM");
        click(browser, "a.png");
        click(browser, browser.getString(R.string.General_Encrypt));
        // The browser's result is fed back to the grid, as Android does on return.
        shadowOf(grid).receiveResult(pick, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        waitFor(() -> texts(grid).contains("a.png"));
        assertFalse(photo.exists());
        // The thumbnail fills in later, so the test waits for a drawable.
        waitFor(() -> ((ImageView) grid.findViewById(R.id.thumbnail)).getDrawable() != null);

        click(grid, "a.png");
        MediaGalleryActivity gallery = (MediaGalleryActivity) Screens.follow(grid);
        // The gallery shows the name and the position 1/1.
        assertTrue(texts(gallery).containsAll(Arrays.asList("a.png", "1/1")));
        Bitmap shown = ((BitmapDrawable) ((ImageView) gallery.pager.getChildAt(0)).getDrawable()).getBitmap();
        // A width of 64 means the photo came back at full size.
        assertEquals(64, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    /** The private file format's header starts the file. */
    private static boolean locked(byte[] stored) throws Exception {
        // Looks only at the first 4096 bytes. ISO-8859-1 maps each byte to one char, so the marker
        // is found wherever it sits there. Fewer than 4096 stored bytes make the String
        // constructor throw.
        return new String(stored, 0, 4096, "ISO-8859-1").contains("LBE_SEC_CRYPTO");
    }

    /** Picks a file in the file browser that the list's "Add file" opens and encrypts it. */
    private void hide(Activity list, String folder, String name) throws Exception {
        menu(list, R.string.General_AddFile);
        // The Add file entry started the browser for a result; its intent builds the browser and
        // routes the result back.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity browser = Robolectric.buildActivity(FileBrowserActivity.class, pick).setup().get();
        // A null folder means the file sits at the card's root.
        if (folder != null) {
            waitFor(() -> texts(browser).contains(folder));
            click(browser, folder);
        }
        waitFor(() -> texts(browser).contains(name));
        click(browser, name);
        click(browser, browser.getString(R.string.General_Encrypt));
        shadowOf(list).receiveResult(pick, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
    }

    /** Opens the bar's overflow menu through its button (the menu icon) and picks the entry. */
    private static void menu(Activity activity, int entry) {
        // The overflow button is the text view whose left compound drawable was made from
        // widgets_ic_menu.
        click(activity, find(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getCompoundDrawables()[0] != null
                && shadowOf(((TextView) v).getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.widgets_ic_menu));
        click(activity, activity.getString(entry));
    }

    private static void click(Activity activity, String text) {
        click(activity, find(activity, text));
    }

    /** Clicks a shown view: a clickable one, or else the cell of a list or grid that holds it. */
    private static void click(Activity activity, View view) {
        assertNotNull(view);
        // Lays the screen out first, so rows exist and isShown answers for them.
        texts(activity);
        assertTrue(view.isShown());
        // Climbs to the first clickable ancestor or stops at a direct child of an AdapterView;
        // with neither above it, the climb passes the root and throws.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The item click goes through the adapter view with the cell's position and an id of
            // 0.
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        // Runs what the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** The text view that shows the text. */
    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View find(View view, Predicate<View> match) {
        // Tests the view before its children, so an outer match wins.
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the row that shows the text. */
    private static void longClick(Activity activity, String text) {
        View row = find(activity, text);
        // Climbs from the text up to the row that takes long presses.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
    }

    /** What the screen shows once laid out (lists make their rows in layout). */
    private static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 480x800 size, so the lists lay out rows even though no window shows them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return Screens.texts(activity);
    }

    private interface Check {
        /**
         * Unlike Predicate it may throw, so checks can read files.
         */
        boolean ok() throws Exception;
    }

    /** Lets the file tasks' worker thread and the main looper run until the check holds (at most 5 s). */
    private static void waitFor(Check check) throws Exception {
        // Checked once before any waiting, then up to 500 rounds of idling and 10 ms sleeps, about
        // 5 s.
        boolean ok = check.ok();
        for (int i = 0; i < 500 && !ok; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            ok = check.ok();
        }
        // Fails the test if the check never held.
        assertTrue(ok);
    }
}
