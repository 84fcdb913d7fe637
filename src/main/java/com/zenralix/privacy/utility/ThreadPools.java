package com.zenralix.privacy.utility;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One thread runs the file tasks one after another, since they all move files and write the index.
 */
public final class ThreadPools {
   /**
    * Tasks run in submission order; the thread is never shut down.
    */
   public static final Executor executor = Executors.newSingleThreadExecutor();
}
