/*
 * Where an unlock request came from; ActivityQaKeyguardView uses it to choose how the answer is
 * verified.
 */
package com.zenralix.security.keyguard;

public enum UnlockSource {
    UNLOCK_LAUNCHER, UNLOCK_FILE_IMPORT, UNLOCK_APPLOCK, UNLOCK_COMFIRM
}
