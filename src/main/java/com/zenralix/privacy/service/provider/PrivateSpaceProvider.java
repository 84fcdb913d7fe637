/*
 * Serves the privatespace password authority over a.db by mapping URI codes to tables: 1 privatepd
 * to p, 2 privatesub to o, 3 privatepd/# to one row of p, and 4 privatenfc to n. Each operation
 * gets the database from the helper created in onCreate, runs the matching table call and, for
 * writes, notifies observers of the URI. A write to an unmatched URI changes nothing and returns 0
 * or an id-0 URI.
 */
package com.zenralix.privacy.service.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class PrivateSpaceProvider extends ContentProvider {
	/**
	 * Created in onCreate and shared by every operation; SQLiteOpenHelper caches the open database
	 * between calls.
	 */
	private PrivateSpaceDbHelper dbHelper;
	/**
	 * Codes 1 to 4 set here are the values every switch below dispatches on.
	 */
	public static UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.zenralix.privatespace.password", "privatepd", 1);
		uriMatcher.addURI("com.zenralix.privatespace.password", "privatesub", 2);
		uriMatcher.addURI("com.zenralix.privatespace.password", "privatepd/#", 3);
		uriMatcher.addURI("com.zenralix.privatespace.password", "privatenfc", 4);
	}

	/**
	 * Joins two WHERE clauses with AND and wraps each in parentheses so an OR inside either keeps
	 * its grouping; an empty side yields the other one. E.g. ("_id=5", "pl=1") gives "(_id=5) AND
	 * (pl=1)".
	 */
	private static String appendSelection(String origin, String append) {
		String ret;
		if (!TextUtils.isEmpty(origin)) {
			if (TextUtils.isEmpty(append)) {
				ret = origin;
			} else {
				ret = "(" + origin + ") AND (" + append + ")";
			}
		} else {
			ret = append;
		}
		return ret;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		int ret = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			ret = wdb.delete("p", selection, selectionArgs);
			break;
		case 2:
			ret = wdb.delete("o", selection, selectionArgs);
			break;
		case 3:
			// The id from the path is ANDed with any caller selection, so a delete by row URI
			// never reaches other rows.
			selection = appendSelection("_id=" + ContentUris.parseId(uri),
					selection);
			ret = wdb.delete("p", selection, selectionArgs);
			break;
		case 4:
			ret = wdb.delete("n", selection, selectionArgs);
			break;
		default:
			break;
		}
		// Observers are notified even when no row was deleted or the URI did not match.
		getContext().getContentResolver().notifyChange(uri, null);
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		long id = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			id = wdb.insert("p", null, values);
			break;
		case 2:
			id = wdb.insert("o", null, values);
			break;
		case 3:
			// For a row URI the id comes from the path and is forced into the values, so the row
			// is stored at that _id, and the caller's URI is returned unchanged.
			id = ContentUris.parseId(uri);
			values.put("_id", id);
			wdb.insert("p", null, values);
			break;
		case 4:
			// SQLite replace deletes any row that clashes on a key before inserting, so an NFC
			// insert acts as an upsert.
			id = wdb.replace("n", null, values);
			break;
		default:
			break;
		}
		// SQLiteDatabase.insert returns -1 on failure, and that -1 becomes the appended id, which
		// writePassword reads as a failed write.
		Uri newUri = uriMatcher.match(uri) == 3 ? uri : ContentUris.withAppendedId(uri, id);
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}

	@Override
	public boolean onCreate() {
		// The helper opens a.db only when an operation first asks it for a database.
		dbHelper = new PrivateSpaceDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase rdb = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("p");
			break;
		case 2:
			qb.setTables("o");
			break;
		case 3:
			qb.setTables("p");
			// The path id is added as its own WHERE term, which a caller's selection cannot widen.
			qb.appendWhere("_id=" + ContentUris.parseId(uri));
			break;
		case 4:
			qb.setTables("n");
			break;
		}
		return qb.query(rdb, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int ret = 0;
		SQLiteDatabase wdb = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			ret = wdb.update("p", values, selection, selectionArgs);
			break;
		case 2:
			// privatesub ignores the selection and always replaces into o, reporting one row, so
			// writePassword's update of privatesub works on an empty table too.
			wdb.replace("o", null, values);
			ret = 1;
			break;
		case 3:
			selection = appendSelection("_id=" + ContentUris.parseId(uri),
					selection);
			ret = wdb.update("p", values, selection, selectionArgs);
			break;
		case 4:
			ret = wdb.update("n", values, selection, selectionArgs);
		default:
			break;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(
				ContentUris.withAppendedId(uri, ret), null);
		return ret;
	}

}
