package com.zenralix.privacy.service.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.zenralix.privacy.service.filedb.DatabaseHelper;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.privacy.service.filedb.PasswordEntry;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.crypto.Decryptor;
import com.zenralix.security.crypto.FileCipher;
import com.zenralix.security.crypto.KeyHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

/**
 * The file-lock manager: reads the index of the current storage root, runs hide, restore,
 * temporary decrypt and re-lock through TaskDispatcher, and holds the key of the private files,
 * which the root's index keeps in table PSWD (made at random on first use).
 */
public final class AppLockManager {
    /**
     * Made lazily by the synchronized getInstance.
     */
    private static AppLockManager instance;
    private KeyHolder keyHolder;

    /** Makes the private folder, which the index database needs before it can be opened. */
    public static void init(Context context) {
        getInstance();
        new File(FileIndexDao.getRootPath() + "/.lbe/privateSpace").mkdirs();
    }

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    /**
     * Synchronized so that two first callers cannot each make and save a different key.
     */
    public synchronized KeyHolder getKeyHolder() {
        if (keyHolder == null) {
            if (FileIndexDao.loadPassword() == null) {
                // A 16-byte random key for a root whose index has none yet.
                byte[] raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                FileIndexDao.savePassword(new PasswordEntry(raw, 0));
            }
            // Read back, so no file is locked with a key the index failed to keep.
            keyHolder = new KeyHolder(FileIndexDao.loadPassword().getKey());
        }
        return keyHolder;
    }

    public long[] getLockedCounts(int type) {
        return FileIndexDao.getFileStatsByType(type);
    }

    /** An index left by an earlier version still holds its own credential (table m). */
    public boolean hasOldDatabase() {
        return FileIndexDao.loadKeyguardConfig() != null;
    }

    /** Drops the old index and its private files. */
    public synchronized void clearOldDatabase() {
        // Clears the rows first, then the files they pointed to.
        FileIndexDao.clearAllTables();
        for (String dir : new String[]{"/.lbe/privateSpace/e", "/.lbe/privateSpace/thumb"}) {
            File[] files = new File(FileIndexDao.getRootPath() + dir).listFiles();
            // listFiles gives null for a missing or unreadable folder, and then nothing is
            // deleted.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        // Dropped, so the next getKeyHolder reads or makes the key from the cleared index instead
        // of reusing the old one.
        keyHolder = null;
    }

    /**
     * Takes over an old index when the old credential value is its key; its own credential then
     * leaves the index.
     */
    public boolean unlockWithKey(String key) {
        PasswordEntry entry = FileIndexDao.loadPassword();
        // The key's bytes come from the platform default charset. A null key or an index without a
        // key gives false.
        if (key == null || entry == null || !Arrays.equals(key.getBytes(), entry.getKey())) {
            return false;
        }
        DatabaseHelper helper = new DatabaseHelper(LBEApplication.getInstance());
        // Removes every row of table m.
        helper.getWritableDatabase().delete("m", null, null);
        helper.close();
        return true;
    }

    public void encrypt(List files, OperationListener listener) {
        // The pref privacy_filelock_full, off by default, is passed as HideTask's last argument.
        TaskDispatcher.enqueue(new HideTask(files, listener, null, PreferenceManager.getDefaultSharedPreferences(LBEApplication.getInstance()).getBoolean("privacy_filelock_full", false)));
    }

    public void decrypt(List files, OperationListener listener) {
        TaskDispatcher.enqueue(new ExportTask(files, listener, null));
    }

    public void tempDecrypt(List files, OperationListener listener) {
        TaskDispatcher.enqueue(new TempDecryptTask(files, listener));
    }

    /** Locks again the files left decrypted by tempDecrypt. */
    public void refresh() {
        // No listener is passed for this batch.
        TaskDispatcher.enqueue(null, FileIndexDao.loadTempFiles());
    }

    public List getFiles(int type, int groupId) {
        return FileIndexDao.loadFilesByGroup(type, groupId);
    }

    public List getGroups(int type) {
        return FileIndexDao.loadGroupFoldersByType(type);
    }

    public synchronized void setStorageRoot(String path) {
        new File(path + "/.lbe/privateSpace").mkdirs();
        FileIndexDao.changeRootPath(path);
        // Each root's index keeps its own key, so the new root's key is loaded on next use.
        keyHolder = null;
    }

    public Bitmap getThumbnail(FileEntry entry) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (entry.getThumbnailPath() != null
                    && FileCipher.decryptToStream(new Decryptor(getKeyHolder()), new File(entry.getThumbnailPath()), out) == 1) {
                return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Deletes the private file, its plain copy, its thumbnail and its row. */
    public static void deleteFiles(List files) {
        for (FileEntry entry : (List<FileEntry>) files) {
            // The private file and the plain copy are deleted whether or not they exist. The
            // thumbnail may be null.
            new File(entry.getPrivatePath()).delete();
            new File(entry.getDecryptedPath()).delete();
            if (entry.getThumbnailPath() != null) {
                new File(entry.getThumbnailPath()).delete();
            }
            FileIndexDao.deleteFile(entry);
        }
    }

    /** Deletes a group with its files, as FileIndexDao.deleteGroup does with their rows. */
    public static void deleteGroup(GroupFolder group) {
        // Deletes the group's files before the group itself.
        deleteFiles(FileIndexDao.loadFilesByGroup(group.getType(), group.getId()));
        FileIndexDao.deleteGroup(group);
    }
}
