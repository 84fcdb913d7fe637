package com.zenralix.privacy.service.task;

import com.zenralix.privacy.service.filedb.FileEntry;

/**
 * Progress of a batch of file tasks, called on the main thread.
 */
public interface OperationListener {
    void onStart();

    void onFileDone(FileEntry entry);

    void onFileProgress(FileEntry entry, int progress);

    /**
     * Gets no entry, only the fact that one file failed.
     */
    void onFileFailed();

    void onFinish();
}
