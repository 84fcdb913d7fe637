/*
 * A task is built with its entries, listener, optional completion callback and kind, then started
 * once through runOn. On the main thread onStart comes first. The worker then walks the entries:
 * each processFile publishes a Success or Error report, and the cipher's callbacks add Running
 * reports through onProgress. onFinish and the completion callback follow the last entry.
 */
package com.zenralix.privacy.service.task;

import android.os.AsyncTask;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.security.common.crypto.CompletionListener;
import com.zenralix.security.crypto.Decryptor;
import com.zenralix.security.crypto.Encryptor;
import com.zenralix.security.crypto.FileCipher;
import com.zenralix.security.crypto.ProgressListener;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.crypto.NoSuchPaddingException;

/**
 * Runs processFile for each entry on a worker thread and reports to the listener on the main
 * thread. Kind 0 hides, 1 exports, 2 decrypts temporarily, 3 restores.
 */
public abstract class BaseTask extends AsyncTask<Void, TaskProgress, Void> implements ProgressListener {
    private final Collection entries;
    private final OperationListener listener;
    private final CompletionListener completionListener;
    final int kind;
    /**
     * The entry being processed; it is set on the worker before processFile, so cipher progress
     * reports name it.
     */
    private FileEntry current;

    BaseTask(Collection entries, OperationListener listener, CompletionListener completionListener, int kind) {
        this.entries = entries;
        this.listener = listener;
        this.completionListener = completionListener;
        this.kind = kind;
    }

    /**
     * An AsyncTask runs only once, so a second call on the same task throws IllegalStateException.
     */
    final void runOn(Executor executor, Void... params) {
        executeOnExecutor(executor, params);
    }

    protected abstract void processFile(FileEntry entry);

    protected final void publish(TaskProgress... progress) {
        publishProgress(progress);
    }

    /** Makes the folder and returns a new file name in it. */
    protected final File resolveFile(String dir) {
        new File(dir).mkdirs();
        // The random UUID name carries nothing of the original file name; a clash with an existing
        // file is not checked for.
        return new File(dir, UUID.randomUUID().toString());
    }

    /**
     * Each helper builds a fresh cipher from the manager's key holder, which is made and saved on
     * first use, and returns FileCipher's code (TempDecryptTask treats 1 as success).
     */
    protected final int encryptFile(File in, File out, ProgressListener listener) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return FileCipher.encryptFile(new Encryptor(AppLockManager.getInstance().getKeyHolder()), in, out, listener);
    }

    protected final int encryptInPlace(File file, ProgressListener listener) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return FileCipher.encryptInPlace(new Encryptor(AppLockManager.getInstance().getKeyHolder()), file, listener);
    }

    protected final int decryptFile(File in, File out, ProgressListener listener) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return FileCipher.decryptFile(new Decryptor(AppLockManager.getInstance().getKeyHolder()), in, out, listener);
    }

    @Override
    public boolean onProgress(int progress) {
        publish(new TaskProgress(TaskStatus.Running, current, progress, 0));
        // Hands isCancelled back as the answer of the cipher's progress callback.
        return isCancelled();
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Entries are cast to FileEntry, so any other element throws and ends the run.
        for (Object entry : entries) {
            current = (FileEntry) entry;
            processFile(current);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(TaskProgress... values) {
        for (TaskProgress p : values) {
            if (p.status == TaskStatus.Running) {
                listener.onFileProgress(p.entry, p.progress);
            } else if (p.status == TaskStatus.Success) {
                listener.onFileDone(p.entry);
            } else {
                // Error reports reach the listener without their entry.
                listener.onFileFailed();
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // After a cancel, AsyncTask calls onCancelled instead of this method, so neither onFinish
        // nor the completion callback runs.
        listener.onFinish();
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }
}
