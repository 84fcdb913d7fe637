/*
 * Base for the keyguard input panels: a LinearLayout whose submit and hideKeyboard default to
 * no-ops, while subclasses must supply the label, hint, secret submission and reset, and must
 * override invalidate, which is redeclared abstract here.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbsKeyguardView extends LinearLayout {
	public AbsKeyguardView(Context context) {
		super(context);
	}

	public void submit() {}
	public abstract int getActionLabel();
	public abstract void onEnabledChanged(boolean enabled);

	public void hideKeyboard() {}
    public abstract void showHint();
	public abstract void submitSecretWithQuestion(String a, String q, int type);
	public abstract void submitSecret(String answer, int type);	
	public abstract void reset();
	@Override
	public abstract void invalidate();
}
