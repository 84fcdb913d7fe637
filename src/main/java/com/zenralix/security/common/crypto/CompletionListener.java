package com.zenralix.security.common.crypto;

/**
 * Called on the main thread once a whole batch of file tasks has finished.
 */
public interface CompletionListener {
    /**
     * This is called once per batch, not once per file.
     */
    void onComplete();
}
