/*
 * Two-tap enrollment state machine: it keeps the first tag ID, and on a second equal ID it enables
 * unlock and saves the hash. Subclasses receive one callback for each outcome, and lock stops all
 * further input.
 */
package com.zenralix.privacy.ui.nfc;

import android.content.Context;
import android.text.TextUtils;

import com.zenralix.privacy.utility.FaceRecUtils;

public abstract class NfcTrainFlow {
	NfcPasswordStore store;
	String firstPassword;
	private boolean locked;
	private int step = 0;

	public NfcTrainFlow(Context context) {
		this.store = new NfcPasswordStore(context);
		this.firstPassword = null;
		this.locked = false;
	}
	public final void lock() {
		locked = true;
	}

	/**
	 * Each call advances step, which never resets. For example, "04a1" then "04a1" saves the hash
	 * of "04a1" and enables unlock, while "04a1" then "04b2" reports a mismatch and saves nothing.
	 * A third tap then calls onLimitReached, and later taps do nothing.
	 */
	public final void onInput(String input) {
		if (!locked) {
			step++;
			switch (step) {
			case 1:
				this.firstPassword = input;
				onStepOne();
				break;
			case 2:
				if (TextUtils.equals(this.firstPassword, input)) {
					store.setEnabled(true);
					store.setPassword(FaceRecUtils.hash(input));
					store.save();
					onMatched();
				} else {
					onMismatch();
				}
				break;
			case 3:
				onLimitReached();
				break;
			default:
			}
		}
	}

	public abstract void onStepOne();
	public abstract void onMatched();
	public abstract void onMismatch();
	public abstract void onLimitReached();
}
