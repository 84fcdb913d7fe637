/*
 * When signalled, starts recognition on the view's recognizer with a new UnlockResultListener that
 * reports back to the same view.
 */
package com.zenralix.security.keyguard.keyguardviews;

final class RecognizeOnReadyListener implements CompletionListener {
	final KeyguardViewFacerec facerec;

	RecognizeOnReadyListener(KeyguardViewFacerec facerec) {
		this.facerec = facerec;
	}

	@Override
	public final void onComplete() {
		facerec.recognizer.startRecognition(new UnlockResultListener(facerec));
	}
}
