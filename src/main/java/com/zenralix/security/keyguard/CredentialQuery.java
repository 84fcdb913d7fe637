/*
 * Reads keyguard credentials from the private password content provider and turns each cursor row
 * into a KeyguardCredential. Both methods close the cursor in finally and swallow every exception,
 * so callers get null or a list that may be short or empty instead of an error.
 */
package com.zenralix.security.keyguard;

import android.database.Cursor;

import com.zenralix.security.LBEApplication;
import com.zenralix.privacy.service.provider.PrivatePasswordUris;
import com.zenralix.security.keyguard.credential.CredentialColumns;
import com.zenralix.security.keyguard.credential.KeyguardCredential;

import java.util.ArrayList;
import java.util.List;

public final class CredentialQuery {

    /**
     * Returns the row whose _ID equals rowId, or null when there is no such row or the query
     * throws.
     */
    public static KeyguardCredential queryById(long rowId) {
        Cursor cr = null;
        try {
            cr = LBEApplication
                    .getInstance()
                    .getContentResolver()
                    .query(PrivatePasswordUris.privatePdUri, null, CredentialColumns._ID + "="
                            + rowId, null, null);
            return cr.moveToFirst() ? new KeyguardCredential(cr) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
    }

    /**
     * Synchronized on the class, so calls to queryAll run one at a time, but queryById does not
     * take that lock; rows come back in provider order, and after a failure the list holds only
     * the rows read before it, never null.
     */
    public static synchronized List<KeyguardCredential> queryAll() {
        Cursor cr = null;
        ArrayList<KeyguardCredential> credentialList = new ArrayList<>();
        try {
            cr = LBEApplication
                    .getInstance()
                    .getContentResolver()
                    .query(PrivatePasswordUris.privatePdUri, null, null, null,
                            null);
            while (cr.moveToNext()) {
                credentialList.add(new KeyguardCredential(cr));
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return credentialList;
    }
}
