/*
 * Action-bar click handler for the training screen that leaves through the activity's
 * onBackPressed, so leaving also clears the training flag.
 */
package com.zenralix.privacy.ui.nfc;

import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;

final class CancelClickListener implements ActionBarItemListener {

	final NFCTrainActivity activity;

	CancelClickListener(NFCTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick(ActionBarItem item) {
		activity.onBackPressed();
	}

}
