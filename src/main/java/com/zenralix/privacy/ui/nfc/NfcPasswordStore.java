/*
 * In-memory copy of the NFC unlock row: whether unlock is on, and the hashed tag ID. The context
 * constructor reads row _id=1 once, and changes stay in memory until save writes every field back
 * through the provider. matches hashes a candidate ID with the same FaceRecUtils.hash used at
 * enrollment and compares the result with the stored value.
 */
package com.zenralix.privacy.ui.nfc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenralix.privacy.utility.FaceRecUtils;

public final class NfcPasswordStore {
	private String password;
	private boolean enabled;
	private Context context;

	public NfcPasswordStore(Context context) {
		// do not update store while created;
		this.context = context;
		Cursor cursor = null;
		// A missing row, a null cursor or any exception during the query all leave the store
		// disabled with no password.
		try {
			cursor = context.getContentResolver().query(NfcContract.CONTENT_URI, null, "_id=1", null, null);
			if (cursor != null && cursor.moveToFirst()) {
				password = cursor.getString(cursor.getColumnIndex(NfcContract.Password.PASSWORD));
				enabled = cursor.getInt(cursor.getColumnIndex(NfcContract.Password.USING)) == 1;
			} else {
				enabled = false;
				password = null;
			}
		} catch (Exception e) {
			enabled = false;
			password = null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
	}

	/**
	 * Reads the first row of a cursor supplied by the caller and leaves that cursor open for the
	 * caller to close.
	 */
	public NfcPasswordStore(Cursor cursor) {
		// do not update store while created;
		if (cursor != null && cursor.moveToFirst()) {
			this.password = cursor.getString(cursor.getColumnIndex(NfcContract.Password.PASSWORD));
			this.enabled = cursor.getInt(cursor.getColumnIndex(NfcContract.Password.USING)) == 1;
		} else {
			this.enabled = false;
			this.password = null;
		}
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void save() {
		context.getContentResolver().insert(NfcContract.CONTENT_URI, toContentValues());
	}

	public final boolean matches(String password) {
		return TextUtils.equals(this.password, FaceRecUtils.hash(password));
	}

	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// The _id is fixed at 1, the same row the context constructor queries.
		values.put(NfcContract._ID, 1);
		values.put(NfcContract.Password.USING, enabled ? 1 : 0);
		values.put(NfcContract.Password.PASSWORD, password);
		return values;
	}
}
