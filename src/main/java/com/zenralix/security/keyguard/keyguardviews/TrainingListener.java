package com.zenralix.security.keyguard.keyguardviews;

/**
 * Callback for the end of face training and for dialog actions given as int codes.
 */
public interface TrainingListener {
	public void onTrainingDone();
	public void onDialogAction(int action);
}
