/*
 * Connects training callbacks to NFCTrainActivity's views. The first tap checks the second step, a
 * match or a mismatch checks the last step and changes the button to OK, and a third tap leaves
 * through onBackPressed.
 */
package com.zenralix.privacy.ui.nfc;

import android.content.Context;

import com.zenralix.privacy.R;

final class TrainStepHandler extends NfcTrainFlow {

	final NFCTrainActivity activity;
	TrainStepHandler(NFCTrainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onStepOne() {
		activity.secondStepIcon.setImageResource(R.drawable.nfc_train_checked);
		activity.tipsText.setText(R.string.private_nfc_second_step_tips);
	}

	@Override
	public final void onMatched() {
		// Clearing the flag here lets NFCActivity unlock with the newly saved tag even before this
		// screen closes.
		NFCTrainActivity.trainingActive = false;
		activity.finalStepIcon.setImageResource(R.drawable.nfc_train_last_step_checked);
		activity.tipsText.setText(R.string.private_nfc_third_step_tips);
		activity.bottomButton.setText(R.string.private_ok);
	}

	@Override
	public final void onMismatch() {
		activity.finalStepIcon.setImageResource(R.drawable.nfc_train_last_step_checked);
		activity.tipsText.setText(R.string.private_nfc_train_failed_tips);
		activity.bottomButton.setText(R.string.private_ok);
	}

	@Override
	public final void onLimitReached() {
		activity.onBackPressed();
	}

}
