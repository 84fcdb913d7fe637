package com.zenralix.security.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenralix.privacy.ui.nfc.NfcPasswordStore;

/**
 * A discovered NFC tag unlocks when NFC unlock is on, the tag is the trained one and input is not
 * blocked.
 */
final class NfcTagReceiver extends BroadcastReceiver {
    final AbsKeyGuardActivity activity;

    NfcTagReceiver(AbsKeyGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NfcPasswordStore store = new NfcPasswordStore(activity);
        // The checks short-circuit: the store is not asked about the tag while input is blocked.
        if (activity.isInputAllowed() && store.isEnabled()
                && store.matches(intent.getStringExtra("extra_nfc_Tag_id"))) {
            activity.keepAlive = true;
            // When no credential is loaded, the one with id 1 is used.
            activity.onCredentialSelected(activity.credential != null ? activity.credential
                    : CredentialQuery.queryById(1L));
        }
        // The sticky broadcast is removed whether or not it unlocked, so a later registration does
        // not get this old tag.
        activity.removeStickyBroadcast(new Intent("com.zenralix.privacy.action_nfc_tag_discovered"));
    }
}
