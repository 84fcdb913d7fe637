/*
 * Enumerates three pattern display modes: Correct, Animate and Wrong.
 */
package com.zenralix.security.keyguard.keyguardviews;

public enum PatternDisplayMode {
    Correct(),
    Animate(),
    Wrong();

    private PatternDisplayMode() {
    }
}
