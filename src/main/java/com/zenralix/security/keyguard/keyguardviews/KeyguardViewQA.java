/*
 * Security question panel with two modes chosen by the constructor's question. A non-empty
 * question is shown read-only, with the picker hidden and focus on the answer. An empty or null
 * question enables custom mode, prefilled from the questions array and with a picker button.
 * submit requires a non-empty answer and, in custom mode, a non-empty question, then hands them to
 * the abstract submit methods with type 0.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenralix.privacy.R;

public abstract class KeyguardViewQA
 extends AbsKeyguardView {
	EditText questionField;
	private ImageButton selectButton;
	String[] questions;
	Context context;
	ArrayAdapter questionAdapter; 
	private EditText answerField;
	private boolean customQuestionMode = false;

	public KeyguardViewQA(Context context, String question) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.keyguard_qa, this);
		this.answerField = (EditText) findViewById(R.id.answer);
		this.questionField = (EditText) findViewById(R.id.question);
		this.selectButton = (ImageButton) findViewById(R.id.select_question);

		// TextUtils.isEmpty treats both null and "" as no question, which selects custom mode.
		if (TextUtils.isEmpty(question)) {
			customQuestionMode = true;
		}
		if (!customQuestionMode) {
			this.answerField.requestFocus();
			this.selectButton.setVisibility(View.GONE);
			
			this.questionField.setText(question);
			this.questionField.setFocusable(false);
			this.questionField.setClickable(false);
		} else {
			this.questions = getResources().getStringArray(R.array.questions);
			
			// The field is prefilled with the first entry of the questions array and stays
			// editable, so the user can type their own question.
			this.questionField.setText(this.questions[0]);
			
			// The adapter is kept on the view together with the array, and QuestionPickerListener
			// receives this view as its argument.
			questionAdapter = new ArrayAdapter (context, R.layout.spinner_dropdown_item, this.questions);
			questionAdapter.setDropDownViewResource (R.layout.spinner_dropdown_item);
			
			this.selectButton.setOnClickListener(new QuestionPickerListener (this));
		}
	}

	@Override
	public final int getActionLabel() {
		return android.R.string.ok;
	}

	@Override
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.answerField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.questionField.getWindowToken(), 0);
	}

	@Override
	public final void submit() {
		String answer = this.answerField.getText().toString();
		if (TextUtils.isEmpty(answer)) {
			Toast.makeText(getContext(), R.string.Keyguard_Error_Empty_answer, Toast.LENGTH_LONG).show();
		} else if (this.customQuestionMode) {
			String question = this.questionField.getText().toString();
			if (TextUtils.isEmpty(question)) {
				Toast.makeText(getContext(), R.string.Keyguard_Error_Empty_Question, Toast.LENGTH_LONG).show();
				return;
			}
			submitSecretWithQuestion(answer, question, 0);
		} else {
			submitSecret(answer, 0);
		}
	}


	@Override
	public void invalidate() {
	}
}
