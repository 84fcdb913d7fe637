/*
 * Mirrors the PPKeyguard credential row from the privatephone keyguard provider into the privatepd
 * password table whenever the observed content changes. On each change it reads the first
 * PPKeyguard row and looks for a privatepd row with the same _id. It updates that row if it exists
 * and inserts the credential otherwise.
 */
package com.zenralix.privacy.service.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.zenralix.security.keyguard.credential.KeyguardCredential;

public final class KeyguardSyncObserver extends ContentObserver {
	private Context appContext;

	public KeyguardSyncObserver(Context context, Handler handler) {
		super(handler);
		appContext = context;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		Cursor privatePdCur = null;
		Cursor ppCur = null;
		ContentResolver resolver = appContext.getContentResolver();
		try {
			ppCur = resolver.query(KeyguardUris.ppKeyguardUri, null, null, null, null);
			// Only the first row is synced, and an empty result leaves privatepd untouched; any
			// exception, a null cursor included, is swallowed.
			if (ppCur.moveToFirst()) {
				KeyguardCredential ppCredentials = new KeyguardCredential(ppCur);
				long id = ppCredentials.getRowId();
				// The keyguard row id goes into the selection, so the existence check and the
				// update both target that same _id.
				privatePdCur = resolver.query(PrivatePasswordUris.privatePdUri, new String[]{PrivatePasswordUris._ID}, PrivatePasswordUris._ID + "=" + id, null, null);
				if (privatePdCur != null && privatePdCur.moveToFirst())
					resolver.update(PrivatePasswordUris.privatePdUri, ppCredentials.toContentValues(), PrivatePasswordUris._ID + "=" + id, null);
				else
					resolver.insert(PrivatePasswordUris.privatePdUri, ppCredentials.toContentValues());
			}
		} catch (Exception ignore) {
		} finally {
			if (ppCur != null)
				ppCur.close();
			if (privatePdCur != null)
				privatePdCur.close();
		}
	}
}
