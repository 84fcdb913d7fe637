/*
 * Completion callback whose onComplete returns without doing anything.
 */
package com.zenralix.security.keyguard.keyguardviews;

final class IgnoreReadyListener implements CompletionListener {
	final KeyguardViewFacerec facerec;

	IgnoreReadyListener(KeyguardViewFacerec facerec) {
		this.facerec = facerec;
	}

	@Override
	public final void onComplete() {
	}
}
