package com.zenralix.security.keyguard.keyguardviews;

/**
 * Callback for a successful unlock and for a recognition that ends without one, with a reason code.
 */
public interface RecognitionListener {
	public void onUnlockSuccess();
	/**
	 * The reporting side chooses reason codes; this interface gives them no fixed meaning.
	 */
	public void onAborted(int reason);
}
