/*
 * Callback with a single no-argument method, onComplete, for follow-up work.
 */
package com.zenralix.security.keyguard.keyguardviews;

public interface CompletionListener {
	public void onComplete();
}
