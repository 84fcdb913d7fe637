/*
 * Moves lock credentials from the privatephone keyguard provider and from default shared
 * preferences into the privatespace password provider, and reads them back.
 * migratePreferencePassword drives a one-time migration: it copies the NFC row, calls
 * migrateKeyguardPasswords, then reconciles the preference pattern with credential 1 through
 * writePassword. It sets the privacy_sync_password flag so that later calls return at once.
 * writePassword keeps row 1 of privatepd and the privatesub table in step. Provider failures are
 * swallowed and reported as null or false.
 */
package com.zenralix.privacy.service.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.zenralix.privacy.ui.nfc.NfcContract;
import com.zenralix.privacy.ui.nfc.NfcPasswordStore;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.keyguard.CredentialQuery;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.credential.KeyguardCredential;

public final class PasswordSyncUtils {

    // Reads row 1 of the password table: column pa, or pp when pa is null.
    public static String readPrivatePassword() {
        String ret = null;
        Cursor cur = null;
        try {
            // Any exception, a null cursor included, leaves ret null, so callers get null both
            // when no password exists and when the read failed.
            cur = LBEApplication.getInstance().getContentResolver().query(PrivatePasswordUris.privatePdUri, new String[]{"pa", "pp"}, "_id=1", null, null);
            if (cur.moveToFirst()) {
                ret = cur.getString(cur.getColumnIndex("pa"));
                if (ret == null)
                    ret = cur.getString(cur.getColumnIndex("pp"));
            }
        } catch (Throwable e) {
        } finally {
            if (cur != null)
                cur.close();
        }
        return ret;
    }

    /**
     * When privatepd already has rows, row 1 is kept and only rows with _id above 1 are replaced
     * by the SKeyguard rows above 1; when privatepd is empty, every SKeyguard row is copied. E.g.
     * privatepd ids {1,2} and SKeyguard ids {1,3}: privatepd row 2 is deleted, a copy of SKeyguard
     * row 3 is inserted, and row 1 stays as is.
     */
    public static void migrateKeyguardPasswords(Context context) {
        Cursor privatePdCur = null;
        Cursor skeyguardCur = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            privatePdCur = resolver.query(PrivatePasswordUris.privatePdUri, new String[]{PrivatePasswordUris._ID}, null, null, null);
            if (privatePdCur != null && privatePdCur.getCount() > 0) {
                skeyguardCur = resolver.query(KeyguardUris.skeyguardUri, null, "_id>1", null, null);
                // The delete runs only when there is something to copy, so an empty SKeyguard
                // result never wipes the rows above 1.
                if (skeyguardCur.getCount() > 0) {
                    resolver.delete(PrivatePasswordUris.privatePdUri, "_id>1", null);
                    while (skeyguardCur.moveToNext()) {
                        KeyguardCredential credential = new KeyguardCredential(skeyguardCur);
                        resolver.insert(PrivatePasswordUris.privatePdUri, credential.toContentValues());
                    }
                }
                // Returning here keeps the full copy below from running over a table that already
                // has rows.
                return;
            }
            skeyguardCur = resolver.query(KeyguardUris.skeyguardUri, null, null, null, null);
            while (skeyguardCur.moveToNext()) {
                KeyguardCredential credential = new KeyguardCredential(skeyguardCur);
                resolver.insert(PrivatePasswordUris.privatePdUri, credential.toContentValues());
            }
        } catch (Throwable e) {
        } finally {
            if (skeyguardCur != null)
                skeyguardCur.close();
            if (privatePdCur != null)
                privatePdCur.close();
        }
    }

    /** Returns false when the provider's query or write failed, so the caller keeps its copy. */
    public static boolean writePassword(Context context, ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Any existing row counts, but only _id=1 is updated; an empty table gets an insert,
            // and a negative id parsed from the returned URI means failure.
            cursor = resolver.query(PrivatePasswordUris.privatePdUri, null, null, null, null);
            if (cursor.moveToFirst()) {
                resolver.update(PrivatePasswordUris.privatePdUri, values, "_id=1", null);
            } else if (ContentUris.parseId(resolver.insert(PrivatePasswordUris.privatePdUri, values)) < 0) {
                return false;
            }
            // The same values go to privatesub, which the provider handles as a replace into table
            // o whatever the selection.
            resolver.update(PasswordUris.subUri, values, null, null);
            return true;
        } catch (Throwable throwable) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Synchronized, so two callers cannot run the migration at once. It returns false only when
     * writePassword fails, and then the preference password and the flag stay in place so a later
     * call retries.
     */
    public static synchronized boolean migratePreferencePassword(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        if (pref.getBoolean("privacy_sync_password", false))
            return true;

        String preference_password = pref.getString("privacy_pattern_password", null);
        String preference_pattern_lvl = pref.getString("current_level", null);
        // A null result, from a failed read, skips the NFC copy.
        NfcPasswordStore credential = readNfcCredential(context);
        if (credential != null) {
            context.getContentResolver().insert(NfcContract.CONTENT_URI, credential.toContentValues());
        }
        migrateKeyguardPasswords(context);
        KeyguardCredential cre = CredentialQuery.queryById(1L);
        if (cre != null) {
            // Without both a pattern and a level there is nothing to migrate, so only the flag is
            // set and the stored credential is left unchanged.
            if (preference_password == null || preference_pattern_lvl == null) {
                pref.edit().putBoolean("privacy_sync_password", true).commit();
            } else {
                // Check if pref password matches user's current pattern
                if (cre.matchesPattern(preference_password, Integer.parseInt(preference_pattern_lvl))) {
                    // On a match the preference copy is redundant, so it is cleared and the flag
                    // is then set in a second commit.
                    pref.edit()
                            .putString("privacy_pattern_password", null)
                            .putString("current_level", null).commit();
                    pref.edit().putBoolean("privacy_sync_password", true).commit();
                } else {
                    // Otherwise the preference pattern wins: credential 1 is rewritten as a
                    // PATTERN credential, and the preferences are cleared only after the write
                    // succeeds.
                    cre.setType(CredentialType.PATTERN);
                    cre.setPattern(preference_password, Integer.parseInt(preference_pattern_lvl));
                    if (!writePassword(context, cre.toContentValues()))
                        return false;
                    pref.edit()
                            .putString("privacy_pattern_password", null)
                            .putString("current_level", null)
                            .putBoolean("privacy_sync_password", true)
                            .commit();
                }
            }
        } else
            // No stored credential yet: save the preference password to the db
            // directly
            if (preference_password != null && preference_pattern_lvl != null) {
                cre = new KeyguardCredential();
                cre.setType(CredentialType.PATTERN);
                cre.setPattern(preference_password, Integer.parseInt(preference_pattern_lvl));
                if (!writePassword(context, cre.toContentValues()))
                    return false;
                pref.edit()
                        .putString("privacy_pattern_password", null)
                        .putString("current_level", null)
                        .putBoolean("privacy_sync_password", true)
                        .commit();
            } else pref.edit().putBoolean("privacy_sync_password", true).commit();
        return true;
    }

    public static boolean hasPasswordRecord(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PrivatePasswordUris.privatePdUri,
                    new String[]{PrivatePasswordUris._ID},
                    null,
                    null,
                    null
            );
            // A null cursor and an exception both give false, so false can mean unreadable as well
            // as empty.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception ignore) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    private static NfcPasswordStore readNfcCredential(Context context) {
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(KeyguardUris.nfcUri, null, "_id=1", null, null);
            // NfcPasswordStore is built from the open cursor, which the finally block closes as
            // soon as this returns; any exception yields null.
            return new NfcPasswordStore(cur);
        } catch (Exception e) {
        } finally {
            if (cur != null)
                cur.close();
        }
        return null;
    }
}
