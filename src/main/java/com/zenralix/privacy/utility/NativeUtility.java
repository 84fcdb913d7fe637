package com.zenralix.privacy.utility;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Storage roots and folder listings, in plain Java.
 */
public final class NativeUtility {
   /**
    * Lists one folder without descending: subfolder paths go to dirs and file paths to files, each
    * as dir + "/" + name.
    */
   public static void listFiles(String dir, FilenameFilter filter, List<String> dirs, List<String> files) {
      // list returns null when dir is missing, is not a folder or is unreadable; both lists are
      // then left unchanged.
      String[] names = new File(dir).list(filter);
      if(names == null) {
         return;
      }

      for(String name : names) {
         // A dir ending in "/" yields a double slash. The order is as File.list returns it,
         // unsorted.
         String path = dir + "/" + name;
         (new File(path).isDirectory() ? dirs : files).add(path);
      }
   }

   /**
    * The private store under each storage root, never listed or scanned.
    */
   public static Collection<String> getExcludedPaths() {
      ArrayList<String> paths = new ArrayList<String>();
      for(String root : getStorageRoots()) {
         // There is one path per root, in getStorageRoots order; the result is empty when no root
         // is mounted.
         paths.add(root + "/.lbe");
      }

      return paths;
   }

   /**
    * The mounted storage roots: the primary external storage and the secondary ones the system
    * names in SECONDARY_STORAGE. The list may be empty and is the caller's to change.
    */
   public static List<String> getStorageRoots() {
      ArrayList<String> roots = new ArrayList<String>();
      // MEDIA_MOUNTED means mounted read-write; a read-only primary is left out.
      if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
         roots.add(Environment.getExternalStorageDirectory().getPath());
      }

      // This is null when the variable is unset; the primary alone then counts.
      String secondary = System.getenv("SECONDARY_STORAGE");
      if(secondary != null) {
         // Entries are colon-separated; unreadable or empty entries are skipped.
         for(String root : secondary.split(":")) {
            if(new File(root).canRead()) {
               roots.add(root);
            }
         }
      }

      return roots;
   }
}
