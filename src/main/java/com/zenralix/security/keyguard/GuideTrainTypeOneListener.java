/*
 * A click handler on the guide screen that starts PrivateKeyguardTrainActivity with training type
 * 1.
 */
package com.zenralix.security.keyguard;

import android.content.Intent;
import android.view.View;

final class GuideTrainTypeOneListener implements View.OnClickListener {

    final PrivateKeyguardGuideActivity activity;

    GuideTrainTypeOneListener(PrivateKeyguardGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The extras are account 1, active true and from 1, and the guide's result receiver is
        // passed along.
        activity.startActivity(new Intent(activity, PrivateKeyguardTrainActivity.class)
                .putExtra("extra_type", 1)
                .putExtra("extra_account", 1L)
                .putExtra("extra_active", true)
                .putExtra("extra_from", 1)
                .putExtra("extra_result_receiver", activity.resultReceiver));
    }
}
