package com.zenralix.security.keyguard.keyguardviews;

/**
 * Callback for the end of face training and for a training that ends early, with a reason code.
 */
public interface TrainingListener {
	public void onTrainingDone();
	public void onAborted(int reason);
}
