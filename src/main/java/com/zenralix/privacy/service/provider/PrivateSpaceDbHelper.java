/*
 * Creates and upgrades the a.db SQLite database, at schema version 2, that backs the password
 * provider. Tables p and o share one credential column layout, and n holds NFC entries keyed by an
 * autoincrement id.
 */
package com.zenralix.privacy.service.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PrivateSpaceDbHelper extends SQLiteOpenHelper {

	public PrivateSpaceDbHelper(Context context) {
		super(context, "a.db", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE p (_id INTEGER PRIMARY KEY,act INT,pl INT,pa TEXT,pp TEXT,qq TEXT,qa TEXT);");
		db.execSQL("CREATE TABLE o (_id INTEGER PRIMARY KEY,act INT,pl INT,pa TEXT,pp TEXT,qq TEXT,qa TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS n(_id integer PRIMARY KEY autoincrement,u integer,p VARCHAR)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		// Version 1 has no table n, so an upgrade from 1 adds it; IF NOT EXISTS keeps the
		// statement harmless if the table is already there.
		case 1:
			createNfcTable(db);
			break;
		default:
			break;
		}
	}

	/**
	 * Any SQL failure is caught and reported as false, and onUpgrade does not look at the result.
	 */
	private static boolean createNfcTable(
			SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS n(_id integer PRIMARY KEY autoincrement,u integer,p VARCHAR)");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
