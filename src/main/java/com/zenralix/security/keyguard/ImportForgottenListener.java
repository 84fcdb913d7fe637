/*
 * Lets the user switch the import unlock to another lock: the category labels appear as a
 * single-choice list with nothing preselected, and the tapped label decides which view, built from
 * the given credential rather than the activity's, replaces the activity's keyguard view before it
 * is shown and the action label refreshed.
 */
package com.zenralix.security.keyguard;

import android.content.DialogInterface;

import com.zenralix.privacy.R;
import com.zenralix.security.keyguard.credential.KeyguardCredential;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * On the import unlock, lets the user pick which stored lock (pattern, password or question) to
 * unlock the imported files with.
 */
final class ImportForgottenListener implements ActionBarItemListener,
        DialogInterface.OnClickListener {
    final AbsKeyGuardActivity activity;
    final ArrayList<String> categories;
    final KeyguardCredential credential;

    ImportForgottenListener(AbsKeyGuardActivity activity, ArrayList<String> categories,
            KeyguardCredential credential) {
        this.activity = activity;
        this.categories = categories;
        this.credential = credential;
    }

    @Override
    public final void onActionClick(ActionBarItem item) {
        new AlertDialogBuilder(activity)
                .setSingleChoiceItems(categories.toArray(new String[0]), -1, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is an index into categories in the order the list was passed to the dialog.
        String category = categories.get(which);
        // Labels are compared as localized strings: anything but the pattern or PIN label,
        // including an unexpected entry, opens the question view.
        if (category.equals(activity.getString(R.string.Keyguard_Pattern))) {
            // fixed is false here, where the face fallback passes true.
            activity.keyguardView = new PatternKeyguardView(activity, activity, false, false,
                    credential.getLockLevel());
        } else if (category.equals(activity.getString(R.string.Keyguard_Pin))) {
            activity.keyguardView = new PasswordKeyguardView(activity, activity, false);
        } else {
            activity.keyguardView = new ActivityQaKeyguardView(activity, activity,
                    credential.getQuestion());
        }
        activity.keyguardView.showHint();
        activity.updateActionIndicator();
    }
}
