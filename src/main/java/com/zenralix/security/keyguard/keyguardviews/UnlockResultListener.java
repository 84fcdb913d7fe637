/*
 * Receives recognition outcomes for the unlock view: success shows a short confirmation toast,
 * then calls onUnlocked on the view.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.widget.Toast;

import com.zenralix.privacy.R;

final class UnlockResultListener implements RecognitionListener {
	final KeyguardViewFacerec facerec;

	UnlockResultListener(KeyguardViewFacerec facerec) {
		this.facerec = facerec;
	}

	@Override
	public final void onUnlockSuccess() {
		Toast.makeText(facerec.activity, R.string.Unlock_Success,
				Toast.LENGTH_SHORT).show();
		facerec.onUnlocked();
	}

	@Override
	public final void onAborted(int reason) {
		// Reasons 1 and 2 report a recognition error; any other reason closes the activity.
		switch (reason) {
		case 1:
		case 2:
			facerec.onRecognitionError();
			break;

		default:
			facerec.activity.finish();		
			break;
		}
	}
}
