package com.zenralix.security.crypto;

/**
 * Only calls made while streaming can abort. The results of the 0 and 100 calls are ignored.
 */
@SuppressWarnings("WeakerAccess")
public interface ProgressListener
{
    /**
     * Called with 0 when an operation starts, with the percentage done every few blocks while a file is streamed,
     * and with 100 when some operations finish.
     *
     * @param progress The progress.
     * @return Return {@code true} to abort the operation. Return {@code false} to continue.
     */
    boolean onProgress(int progress);
}
