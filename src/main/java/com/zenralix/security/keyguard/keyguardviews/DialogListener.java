package com.zenralix.security.keyguard.keyguardviews;

/**
 * Callback for a successful unlock and for dialog actions given as int codes.
 */
public interface DialogListener {
	public void onUnlockSuccess();
	public void onDialogAction(int action);
}
