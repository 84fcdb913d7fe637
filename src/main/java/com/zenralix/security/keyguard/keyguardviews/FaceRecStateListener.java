package com.zenralix.security.keyguard.keyguardviews;

/**
 * Completion callback that takes no action when onComplete is called.
 */
final class FaceRecStateListener implements CompletionListener {
	final KeyguardViewFacerec facerec;

	FaceRecStateListener(KeyguardViewFacerec facerec) {
		this.facerec = facerec;
	}

	@Override
	public final void onComplete() {
	}
}
