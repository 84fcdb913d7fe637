/*
 * Password entry panel that inflates two masked fields capped at 10 characters, with a checkbox
 * whose listener toggles their visibility. needConfirm chooses between a single-field unlock form
 * and a new-password form that also shows the confirm field. submit checks the input and hands it
 * to the abstract submitSecret or submitSecretWithQuestion.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zenralix.privacy.R;

public abstract class KeyguardViewPasswd
 extends AbsKeyguardView {
	EditText newPasswordField;
	EditText confirmField;

	private boolean confirmRequired = false;

	public KeyguardViewPasswd(Context context, boolean needConfirm) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.keyguard_password, this);
		this.newPasswordField = ((EditText) findViewById(R.id.new_password));
		// LengthFilter stops input at 10 characters, so pasting a 12-character password keeps only
		// its first 10.
		this.newPasswordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		this.confirmField = ((EditText) findViewById(R.id.again_password));
		this.confirmField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		this.newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		this.confirmField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		CheckBox showPasswordBox = (CheckBox) findViewById(R.id.showpassword);
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		showPasswordBox.setChecked(false);
		this.confirmRequired = needConfirm;
		// Without confirmation the second field is gone, and submit reads only the first field.
		if (!needConfirm) {
			this.confirmField.setVisibility(View.GONE);
			this.newPasswordField.setHint(R.string.private_input_password);
		} else {
			this.newPasswordField.setHint(R.string.private_input_new_password);
		}
	}

	@Override
	public final int getActionLabel() {
		return android.R.string.ok;
	}

	@Override
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.newPasswordField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.confirmField.getWindowToken(), 0);
	}

	@Override
	public final void submit() {
		try {
			String password = this.newPasswordField.getText().toString();
			// TextUtils.isEmpty also treats null as empty; an empty entry stops here with a toast,
			// and nothing is submitted.
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getContext(), R.string.private_password_cannot_empty, Toast.LENGTH_LONG).show();
				return;
			}

			if (this.confirmRequired) {
				// For example, "abc" against "abd" shows the mismatch toast and leaves both fields
				// as typed.
				if (TextUtils.equals(password, this.confirmField.getText().toString())) {
					// A new password goes through the question variant with an empty question and
					// type 0, while plain unlock uses submitSecret.
					this.submitSecretWithQuestion(password, "", 0);
					return;
				}
				Toast.makeText(getContext(), R.string.private_password_no_same, Toast.LENGTH_LONG).show();
				return;
			}
			this.submitSecret(password, 0);
			return;
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void invalidate() {
	}

}
