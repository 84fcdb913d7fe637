/*
 * Runnable that clears the drawn pattern; kept as one instance so a delayed post of it can be
 * cancelled with removeCallbacks.
 */
package com.zenralix.security.keyguard.keyguardviews;

final class ClearPatternTask implements Runnable {
	final KeyguardViewPattern pattern;

	ClearPatternTask(KeyguardViewPattern pattern) {
		super();
		this.pattern=pattern;
	}

	@Override
	public final void run() {
		pattern.patternView.clearPattern();
	}
}
