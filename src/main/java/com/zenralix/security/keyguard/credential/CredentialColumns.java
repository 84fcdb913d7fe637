/*
 * Gives credential rows their column names, adding nothing to BaseColumns, so only _ID is defined
 * here.
 */
package com.zenralix.security.keyguard.credential;

import android.provider.BaseColumns;

public interface CredentialColumns extends BaseColumns {
}
