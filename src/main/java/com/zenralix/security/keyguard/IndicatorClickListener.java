package com.zenralix.security.keyguard;

import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;

/**
 * The bottom action button (OK, grid size or reset): submits the keyguard view, then relabels the
 * button for the view's new step.
 */
final class IndicatorClickListener implements ActionBarItemListener {
    final AbsKeyGuardActivity activity;

    IndicatorClickListener(AbsKeyGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick(ActionBarItem item) {
        // submit may move the view to another step.
        activity.keyguardView.submit();
        // The label is refreshed only after submit, so it reflects the new step.
        activity.updateActionIndicator();
    }
}
