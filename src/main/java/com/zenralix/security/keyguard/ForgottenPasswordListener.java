/*
 * Replaces the activity's keyguard view with a question view for the stored credential's question,
 * shows it, and refreshes the bottom action for the new view; the old view is dropped when the
 * field is overwritten.
 */
package com.zenralix.security.keyguard;

import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;

/**
 * "Forgotten": unlocks with the security question instead.
 */
final class ForgottenPasswordListener implements ActionBarItemListener {
    final AbsKeyGuardActivity activity;

    ForgottenPasswordListener(AbsKeyGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick(ActionBarItem item) {
        activity.keyguardView = new ActivityQaKeyguardView(activity, activity,
                activity.credential.getQuestion());
        activity.keyguardView.showHint();
        activity.updateActionIndicator();
    }
}
