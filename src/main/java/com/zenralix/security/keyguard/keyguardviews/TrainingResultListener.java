/*
 * Reacts to the end of face training. Success records the current time under facerec_train in the
 * default shared preferences, marks the view active and starts recognition. An abort with reason 0
 * restores a saved lock type, if one was stored, on credential 1 and writes that credential back.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.preference.PreferenceManager;

import com.zenralix.privacy.service.provider.PasswordSyncUtils;
import com.zenralix.security.keyguard.CredentialQuery;
import com.zenralix.security.keyguard.credential.CredentialType;
import com.zenralix.security.keyguard.credential.KeyguardCredential;

final class TrainingResultListener implements TrainingListener {
	final KeyguardViewFacerec facerec;

	TrainingResultListener(KeyguardViewFacerec facerec) {
		this.facerec = facerec;
	}

	@Override
	public final void onTrainingDone() {
		PreferenceManager.getDefaultSharedPreferences(facerec.activity).edit()
				.putLong("facerec_train", System.currentTimeMillis())
				.commit();
		facerec.active=true;
		facerec.startRecognition();
	}

	@Override
	public final void onAborted(int reason) {
		switch (reason) {
		case 0:
			// -1 means nothing was saved; 1 selects PATTERN, 2 PASSWD, and any other value writes
			// the credential back with its type unchanged.
			int active=facerec.prefs.getInt("privacy_save_active_keyguard", -1);
			if (active!=-1){
				KeyguardCredential krd=CredentialQuery.queryById(1L);
				switch (active){
				case 1:
					krd.setType(CredentialType.PATTERN);
					break;
				case 2:
					krd.setType(CredentialType.PASSWD);
					break;
				default:
					break;
				}
				PasswordSyncUtils.writePassword(facerec.activity, krd.toContentValues());
			}
			break;
		default:
			break;
		}
		// The activity is closed for every reason.
		facerec.activity.finish();
	}
}
