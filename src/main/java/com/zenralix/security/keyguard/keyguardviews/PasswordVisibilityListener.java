/*
 * Switches the new-password and confirm fields together: checked shows plain text through
 * HideReturnsTransformationMethod, unchecked masks characters with PasswordTransformationMethod,
 * so both fields always share one visibility.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {

	PasswordVisibilityListener(KeyguardViewPasswd passwd) {
		this.passwd = passwd;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		passwd.newPasswordField
				.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
						.getInstance() : PasswordTransformationMethod
						.getInstance());
		passwd.confirmField
				.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
						.getInstance() : PasswordTransformationMethod
						.getInstance());
	}

	final KeyguardViewPasswd passwd;
}
