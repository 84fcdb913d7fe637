package com.zenralix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the companion app's provider content://com.zenralix.security.privatephone (private
 * phone, password sync): its tables SKeyguard and PPKeyguard (lock credentials, the columns the app's
 * KeyguardCredential reads) and privatenfc (the columns NfcPasswordStore reads), kept in an in-memory
 * SQLite database, the table named by the uri's last segment. A write notifies its uri, so the
 * app's observer sees the change. Tests register it with Robolectric.setupContentProvider.
 */
public class CompanionProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[] {"SKeyguard", "PPKeyguard"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, act INT, pl INT, pa TEXT, pp TEXT, qq TEXT, qa TEXT)");
        }
        db.execSQL("CREATE TABLE privatenfc (_id INTEGER PRIMARY KEY, u INT, p TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(uri.getLastPathSegment(), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
