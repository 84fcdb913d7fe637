/*
 * Receiver registered by NFCTrainActivity that passes each tag broadcast to onTagIntent, then
 * removes any sticky copy so the same ID is not delivered again when the receiver re-registers.
 */
package com.zenralix.privacy.ui.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TagDiscoveredReceiver extends BroadcastReceiver {

	final NFCTrainActivity activity;

	TagDiscoveredReceiver(NFCTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.onTagIntent(intent);
		this.activity.removeStickyBroadcast(new Intent("com.zenralix.privacy.action_nfc_tag_discovered"));
	}
}
