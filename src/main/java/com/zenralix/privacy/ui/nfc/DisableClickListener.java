/*
 * Action-bar click handler that turns NFC unlock off: it marks the flow's loaded store disabled,
 * writes it back through the content provider, then leaves via onBackPressed.
 */
package com.zenralix.privacy.ui.nfc;

import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;

final class DisableClickListener implements ActionBarItemListener {

	final NFCTrainActivity activity;
	DisableClickListener(NFCTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick(ActionBarItem item) {
		NfcTrainFlow flow = activity.trainFlow;
		flow.store.setEnabled(false);
		flow.store.save();
		activity.onBackPressed();
	}

}
