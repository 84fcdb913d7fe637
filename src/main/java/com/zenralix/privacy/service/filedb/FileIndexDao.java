/*
 * Static helpers that keep an SQLite index of file, photo and video entries, the group folders
 * they belong to, and several single-row credential and configuration tables. Each method opens
 * its own DatabaseHelper on the application instance, does its work and closes the helper, so no
 * connection is shared between calls. The static storage-path list and root path are the only
 * shared state, and the root path is handed to every FileEntry built from a cursor. Type codes 2
 * and 3 pick the photo and video tables through tableNameForType, any other code picks the file
 * table, and entries link to folders through their groupid column.
 */
package com.zenralix.privacy.service.filedb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zenralix.privacy.ui.nfc.NfcPasswordStore;
import com.zenralix.privacy.utility.NativeUtility;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.keyguard.credential.KeyguardCredential;

import java.util.ArrayList;
import java.util.List;

public final class FileIndexDao {

   /**
    * Storage roots from NativeUtility, falling back to the external storage directory when none
    * are reported, so callers of getStoragePaths get at least that one path.
    */
   private static List storagePaths = new ArrayList();
   /**
    * Starts as the external storage directory and is replaced by changeRootPath or
    * refreshStoragePaths; each FileEntry loaded afterwards receives the current value.
    */
   private static String rootPath;

   static {
      initStoragePaths();
      rootPath = Environment.getExternalStorageDirectory().getPath();
   }

   /** Inserts a new group folder; returns -1 if one with the same name and type already exists. */
   public static long insertGroupFolder(String name, int type) {
      // Stays -1 when a folder with this name and type already exists or when an exception is
      // thrown before the insert; db.insert itself also returns -1 if the row can't be written.
      long id = -1L;
      Cursor cursor = null;
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // Name and type are bound as arguments, so a name containing quotes can't alter the
         // query.
         cursor = db.rawQuery(String.format("select %s from %s where %s = ? and %s = ?", "id", "groupfolder", "name", "type"),
               new String[]{name, "" + type});
         // This early return skips the shared cleanup below, so it closes the cursor and helper
         // itself.
         if (cursor.moveToFirst()) {
            cursor.close();
            helper.close();
            return id;
         }
         id = db.insert("groupfolder", null, new GroupFolder(name, type).toContentValues());
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (cursor != null) {
         cursor.close();
      }
      if (helper != null) {
         helper.close();
      }
      return id;
   }

   /**
    * Same result as insertGroupFolder, as is addGroup below.
    */
   public static long createGroup(String name, int type) {
      return insertGroupFolder(name, type);
   }

   public static long addGroup(String name, int type) {
      return insertGroupFolder(name, type);
   }

   public static String getRootPath() {
      return rootPath;
   }

   public static List loadFilesByGroup(int type, int groupId) {
      Cursor cursor = null;
      DatabaseHelper helper = null;
      // Group id and table name are formatted straight into the SQL; for type 2 and group 5 this
      // reads "select * from photo where groupid = 5".
      String sql = String.format("select * from %s where %s = %d", tableNameForType(type), "groupid", groupId);
      List files = new ArrayList();
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         cursor = helper.getWritableDatabase().rawQuery(sql, null);
         while (cursor.moveToNext()) {
            files.add(new FileEntry(cursor, type, rootPath));
         }
      } catch (Exception e) {
         // On failure the rows read before the error are still returned, and the finally block
         // still closes both resources.
         return files;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
      }
      return files;
   }

   public static void updateFileState(FileEntry entry, boolean state) {
      // The state is set on the object before the write, so the in-memory entry keeps the new
      // state even when the update fails.
      entry.setState(state);
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         // The row is matched by the entry's id and every column from toContentValues is
         // rewritten, not only the state.
         helper.getWritableDatabase().update(entry.getTableName(), entry.toContentValues(), FileEntry.idSelection,
               new String[]{"" + entry.getId()});
      } catch (Exception e) {
         // failures are silently ignored
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   /** Deletes a group folder together with all its entries. */
   public static void deleteGroup(GroupFolder group) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // Entries are removed only from the table matching the group's type, then the folder row
         // itself is deleted.
         db.execSQL(String.format("delete from %s where %s = ?", tableNameForType(group.getType()), "groupid"),
               new String[]{"" + group.getId()});
         db.execSQL(String.format("delete from %s where %s = ?", "groupfolder", "id"),
               new String[]{"" + group.getId()});
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   public static void savePassword(PasswordEntry entry) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // Creates the table on first use, since the delete below needs it to exist.
         db.execSQL("CREATE TABLE IF NOT EXISTS PSWD (key BLOB PRIMARY KEY, level int)");
         // Clears the table before inserting, so PSWD holds at most one row.
         db.delete("PSWD", null, null);
         db.insert("PSWD", null, entry.toContentValues());
      } catch (Exception e) {
         // failures are silently ignored
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   public static void saveNfcConfig(NfcPasswordStore store) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         // replace inserts the row, or overwrites one that clashes on a unique key; loadNfcConfig
         // reads back only the row whose _id is 1.
         helper.getWritableDatabase().replace("n", null, store.toContentValues());
      } catch (Exception e) {
         // failures are silently ignored
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   public static void saveKeyguardConfig(KeyguardCredential credential) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // Like savePassword, this creates the table before deleting, so the first save works
         // even when table "m" is missing.
         db.execSQL("CREATE TABLE IF NOT EXISTS m (_id INTEGER PRIMARY KEY,act INT,pl INT,pa TEXT,pp TEXT,qq TEXT,qa TEXT);");
         // Delete then insert leaves table m with one row, which loadKeyguardConfig reads as its
         // first row.
         db.delete("m", null, null);
         db.insert("m", null, credential.toContentValues());
      } catch (Exception e) {
         // failures are silently ignored
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   /** Stores the entries under the named group folder, creating the folder if needed; a null name means no group. */
   public static void saveFiles(List files, String groupName, int type) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         long groupId;
         if (groupName == null) {
            // Entries saved without a group get group id -1, which loadFilesByGroup finds when
            // asked for group -1.
            groupId = -1L;
         } else {
            Cursor cursor = db.rawQuery(String.format("select %s from %s where %s = ? and %s = ?", "id", "groupfolder", "name", "type"),
                  new String[]{groupName, "" + type});
            // An existing folder's id is reused; otherwise insertGroupFolder opens a second helper
            // while this one is still open, and if it fails the entries are stored under -1.
            groupId = cursor.moveToFirst() ? cursor.getLong(0) : insertGroupFolder(groupName, type);
            cursor.close();
         }
         for (FileEntry entry : (List<FileEntry>) files) {
            // The long row id is narrowed to int to fit the entry's group field.
            entry.setGroupId((int) groupId);
            // replace overwrites a row with the same key, which is how an already stored entry
            // moves to another group.
            db.replace(entry.getTableName(), null, entry.toContentValues());
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   /**
    * Moving is the same operation as saving: each entry's group id is rewritten and the row
    * replaced.
    */
   public static void moveFiles(List files, String groupName, int type) {
      saveFiles(files, groupName, type);
   }

   public static boolean saveFile(FileEntry entry) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         // replace returns -1 on failure; otherwise the row id is copied back so later updates and
         // deletes by id reach this row.
         long rowId = helper.getWritableDatabase().replace(entry.getTableName(), null, entry.toContentValues());
         if (rowId < 0L) {
            return false;
         }
         entry.setId((int) rowId);
         return true;
      } catch (Exception e) {
         return false;
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   /** Switches the root path and recreates the tables; returns false if the path is unchanged. */
   public static boolean changeRootPath(String path) {
      // Passing the path already in use returns false and leaves the tables untouched.
      if (rootPath != null && rootPath.equals(path)) {
         return false;
      }
      // The new path is kept and true returned even if table creation throws, since that exception
      // is swallowed.
      rootPath = path;
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         DatabaseHelper.createTables(helper.getWritableDatabase());
      } catch (Throwable t) {
         // failures are silently ignored
      }
      if (helper != null) {
         helper.close();
      }
      return true;
   }

   /** Returns {count, total size} of the entries of the given type. */
   public static long[] getFileStatsByType(int type) {
      Cursor cursor = null;
      DatabaseHelper helper = null;
      long[] stats = new long[2];
      // For type 1 this reads "select count(*),sum(filesize) from file"; index 0 receives the
      // count and index 1 the summed size.
      String sql = String.format("select count(*),sum(%s) from %s", "filesize", tableNameForType(type));
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         cursor = helper.getWritableDatabase().rawQuery(sql, null);
         if (cursor.moveToFirst()) {
            stats[0] = cursor.getLong(0);
            stats[1] = cursor.getLong(1);
         }
      } catch (Throwable t) {
         // Any failure, such as a missing table, reports zero entries and zero size.
         stats[1] = 0L;
         stats[0] = 0L;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
      }
      return stats;
   }

   public static List loadGroupFoldersByType(int type) {
      Cursor cursor = null;
      DatabaseHelper helper = null;
      String sql = String.format("select * from %s where %s = %d", "groupfolder", "type", type);
      List groups = new ArrayList();
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         cursor = helper.getWritableDatabase().rawQuery(sql, null);
         while (cursor.moveToNext()) {
            // A throwaway GroupFolder supplies the row's id, and the stats call opens a separate
            // helper for each folder while this cursor stays open.
            long[] stats = getFileStatsByGroup(new GroupFolder(cursor).getId(), type);
            int count = (int) stats[0];
            long size = stats[1];
            // The second GroupFolder carries the count and size, so each listed folder holds its
            // own totals.
            groups.add(new GroupFolder(cursor, count, size));
         }
      } catch (Exception e) {
         return groups;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
      }
      return groups;
   }

   public static void initStoragePaths() {
      // The whole list is replaced by the native result before the empty check adds the fallback
      // path.
      storagePaths = NativeUtility.getStorageRoots();
      if (storagePaths.size() <= 0) {
         storagePaths.add(Environment.getExternalStorageDirectory().toString());
      }
   }

   public static boolean deleteFile(FileEntry entry) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         // Returns true even when no row had this id, because execSQL reports no affected-row
         // count.
         helper.getWritableDatabase().execSQL(String.format("delete from %s where %s = ?", entry.getTableName(), "id"),
               new String[]{"" + entry.getId()});
      } catch (Exception e) {
         return false;
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
      return true;
   }

   /** Updates a group folder; returns false if another folder with the same name and type exists. */
   public static boolean updateGroup(GroupFolder group) {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // The check skips the folder's own id, so saving it with its unchanged name and type works.
         Cursor cursor = db.rawQuery(String.format("select %s from %s where %s = ? and %s = ? and %s != ?", "id", "groupfolder", "name", "type", "id"),
               new String[]{group.getName(), "" + group.getType(), "" + group.getId()});
         // Any other folder with the same name and type blocks the update.
         boolean taken = cursor.moveToFirst();
         cursor.close();
         if (taken) {
            return false;
         }
         db.update("groupfolder", group.toContentValues(), String.format("%1$s=?", "id"),
               new String[]{"" + group.getId()});
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   /** Returns {count, total size} of the entries of the given type in one group. */
   public static long[] getFileStatsByGroup(int groupId, int type) {
      Cursor cursor = null;
      DatabaseHelper helper = null;
      long[] stats = new long[2];
      // For group 4 and type 3 this reads "select count(*),sum(filesize) from video where groupid
      // = 4".
      String sql = String.format("select count(*),sum(%s) from %s where %s = %d", "filesize", tableNameForType(type), "groupid",
            groupId);
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         cursor = helper.getWritableDatabase().rawQuery(sql, null);
         if (cursor.moveToFirst()) {
            stats[0] = cursor.getLong(0);
            stats[1] = cursor.getLong(1);
         }
      } catch (Throwable t) {
         stats[1] = 0L;
         stats[0] = 0L;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
      }
      return stats;
   }

   public static long[] getFolderStats(int groupId, int type) {
      return getFileStatsByGroup(groupId, type);
   }

   static String tableNameForType(int type) {
      // 3 maps to video and 2 to photo; every other value, including 1 and 0, maps to file.
      return type == 3 ? "video" : type == 2 ? "photo" : "file";
   }

   public static List getStoragePaths() {
      // An empty list triggers a refresh, which also resets the root path to the external storage
      // directory, replacing any path set through changeRootPath.
      if (storagePaths.size() <= 0) {
         refreshStoragePaths();
      }
      return storagePaths;
   }

   public static void refreshStoragePaths() {
      rootPath = Environment.getExternalStorageDirectory().toString();
      // The native result replaces the list, and the current root path is added when it holds no
      // entries.
      storagePaths = NativeUtility.getStorageRoots();
      if (storagePaths.size() <= 0) {
         storagePaths.add(rootPath);
      }
   }

   /** Returns {count, total size} over files, photos and videos. */
   public static long[] getTotalStats() {
      // Three separate queries, each with its own helper; counts are summed into index 0 and sizes
      // into index 1.
      long[] total = new long[2];
      long[] fileStats = getFileStatsByType(1);
      long[] photoStats = getFileStatsByType(2);
      long[] videoStats = getFileStatsByType(3);
      total[0] = fileStats[0] + photoStats[0] + videoStats[0];
      total[1] = photoStats[1] + fileStats[1] + videoStats[1];
      return total;
   }

   public static List loadTempFiles() {
      List types = new ArrayList();
      types.add(Integer.valueOf(1));
      types.add(Integer.valueOf(2));
      types.add(Integer.valueOf(3));
      List files = new ArrayList();
      DatabaseHelper helper = new DatabaseHelper(LBEApplication.getInstance());
      SQLiteDatabase db = helper.getWritableDatabase();
      Cursor cursor = null;
      // Queries each of the three type tables for rows whose temp column is 1, tagging each entry
      // with its type.
      for (Integer type : (List<Integer>) types) {
         try {
            cursor = db.rawQuery(String.format("select * from %s where %s = ?", tableNameForType(type.intValue()), "temp"),
                  new String[]{"1"});
            while (cursor.moveToNext()) {
               files.add(new FileEntry(cursor, type.intValue(), rootPath));
            }
         } catch (Exception e) {
            // skip this type on failure
         }
         // The cursor is closed and cleared after each type so a failed query on the next type
         // doesn't close the previous cursor a second time.
         if (cursor != null) {
            cursor.close();
            cursor = null;
         }
      }
      helper.close();
      return files;
   }

   public static KeyguardCredential loadKeyguardConfig() {
      Cursor cursor = null;
      String sql = String.format("select * from %s ", "m");
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         cursor = helper.getWritableDatabase().rawQuery(sql, null);
         // Only the first row is read; an empty table gives null.
         if (!cursor.moveToNext()) {
            return null;
         }
         return new KeyguardCredential(cursor);
      } catch (Exception e) {
         return null;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
      }
   }

   public static void clearPassword() {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         // Removes every stored password row; if PSWD doesn't exist yet the error is ignored.
         helper.getWritableDatabase().delete("PSWD", null, null);
      } catch (Exception e) {
         // failures are silently ignored
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   public static void clearAllTables() {
      DatabaseHelper helper = null;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // Each table is cleared by its own delete, so an exception on one, for example a missing
         // table, stops the deletes after it.
         db.delete("file", null, null);
         db.delete("photo", null, null);
         db.delete("video", null, null);
         db.delete("PSWD", null, null);
         db.delete("groupfolder", null, null);
         db.delete("m", null, null);
         db.delete("n", null, null);
         db.delete("encgroup", null, null);
      } catch (Exception e) {
         // failures are silently ignored
      } finally {
         if (helper != null) {
            helper.close();
         }
      }
   }

   public static PasswordEntry loadPassword() {
      Cursor cursor = null;
      DatabaseHelper helper = null;
      PasswordEntry entry;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         SQLiteDatabase db = helper.getWritableDatabase();
         // Creating the table first means a load on a fresh database gives null instead of failing
         // on a missing table.
         db.execSQL("CREATE TABLE IF NOT EXISTS PSWD (key BLOB PRIMARY KEY, level int)");
         cursor = db.query("PSWD", null, null, null, null, null, null);
         // Takes the last row; savePassword keeps at most one, so this is normally the only row.
         entry = cursor.moveToLast() ? new PasswordEntry(cursor) : null;
      } catch (Throwable t) {
         // The catch path closes resources and returns null; the normal path closes them after the
         // try instead.
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
         return null;
      }
      if (cursor != null) {
         cursor.close();
      }
      helper.close();
      return entry;
   }

   public static NfcPasswordStore loadNfcConfig() {
      Cursor cursor = null;
      DatabaseHelper helper = null;
      NfcPasswordStore store;
      try {
         helper = new DatabaseHelper(LBEApplication.getInstance());
         // Only the row with _id 1 is selected, and the cursor is passed to NfcPasswordStore
         // unpositioned whether or not that row exists.
         cursor = helper.getReadableDatabase().query("n", null, "_id=1", null, null, null, null);
         store = new NfcPasswordStore(cursor);
      } catch (Exception e) {
         store = null;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
         if (helper != null) {
            helper.close();
         }
      }
      return store;
   }
}
