package com.zenralix.privacy.service.task;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;

import java.io.File;
import java.util.Collection;

/**
 * Decrypts hidden files to their plain copy so a viewer can open them, and marks them in the
 * index, so that RestoreTask locks them again.
 */
final class TempDecryptTask extends BaseTask {

    TempDecryptTask(Collection fileEntrys, OperationListener taskListener) {
        super(fileEntrys, taskListener, null, 2);
    }

    @Override
    protected final void processFile(FileEntry fileEntry) {
        // Starts at 7, so a path that sets no code ends as an error.
        int code = 7;
        File privateFile = new File(fileEntry.getPrivatePath());
        File target = new File(fileEntry.getDecryptedPath());
        try {
            if (privateFile.exists()) {
                // Removes a stale copy, so it cannot be taken as the result of this decryption.
                target.delete();
                // The tmp folder may not exist yet.
                target.getParentFile().mkdirs();
                code = decryptFile(privateFile, target, this);
                // An in-place file is decrypted where it lies and then becomes the plain copy.
                if (code == 1 && !target.exists()) {
                    privateFile.renameTo(target);
                }
            } else if (target.exists()) {
                // still decrypted from an earlier open
                code = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code == 1) {
            // Marked only on success, so only files with a plain copy are locked again later.
            FileIndexDao.updateFileState(fileEntry, true);
        }
        // Progress is 100 on both outcomes.
        publish(new TaskProgress(code == 1 ? TaskStatus.Success : TaskStatus.Error, fileEntry, 100, code));
    }
}
