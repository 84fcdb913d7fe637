package com.zenralix.privacy.service.task;

import com.zenralix.privacy.service.filedb.FileEntry;

/**
 * One progress report of a task: the file, its state, the percentage done and the result code of
 * FileCipher.
 */
public final class TaskProgress {
    final TaskStatus status;
    final FileEntry entry;
    final int progress;
    /**
     * 1 means success. Running reports carry 0.
     */
    final int code;

    public TaskProgress(TaskStatus status, FileEntry entry, int progress, int code) {
        this.status = status;
        this.entry = entry;
        this.progress = progress;
        this.code = code;
    }
}
