/*
 * Accepts files whose name ends in ".hbt", ignoring case, so "a.HBT" passes; neither the directory
 * nor the owner field is consulted.
 */
package com.zenralix.security.message;

import java.io.File;
import java.io.FilenameFilter;

final class HbtFilenameFilter implements FilenameFilter {

    final WorkerThread owner;

    HbtFilenameFilter(WorkerThread workerthread) {
        owner = workerthread;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".hbt");
    }
}
