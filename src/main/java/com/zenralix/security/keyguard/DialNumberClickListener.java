/*
 * OK-button listener of the hide-icon dialog. When the device reports a subscriber ID, it
 * normalises the typed dial number and shows a non-cancelable notice whose OK button is locked
 * while DialNotificationHandler counts down. It also saves the number under "DialEnter". Whether
 * or not a subscriber ID exists, it then toggles the hidden launcher icon and refreshes the
 * settings row from the real component state.
 */
package com.zenralix.security.keyguard;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenralix.privacy.R;
import com.zenralix.privacy.utility.FaceRecUtils;
import com.zenralix.security.ui.widgets.AlertDialog;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;

final class DialNumberClickListener implements DialogInterface.OnClickListener {
    final PrivateKeyguardSettingActivity settingsActivity;
    final View view;

    DialNumberClickListener(PrivateKeyguardSettingActivity activity,
            View view) {
        settingsActivity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a subscriber ID the settings screen shows a fixed, uneditable default code, so
        // no notice is shown and nothing is saved here.
        if (settingsActivity.subscriberId != null && settingsActivity.subscriberId.length() > 0) {
            String dialNumber = ((EditText) view.findViewById(R.id.number)).getText().toString();
            if (dialNumber == null) {
                dialNumber = "###";
            }
            // A leading # is added only when missing: "123" becomes "#123", while "#12" is kept as
            // is.
            if (!dialNumber.startsWith("#")) {
                dialNumber = "#" + dialNumber;
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(settingsActivity);
            builder.setTitle(R.string.private_notification).setMessage(
                    settingsActivity.getString(R.string.private_dial_number_notification, new Object[] {
                            dialNumber, Integer.valueOf(5)
                    })).setPositiveButton(R.string.private_ok, null);
            // The notice cannot be dismissed by back or an outside touch, so only its locked OK
            // button can close it.
            builder.setNotCancelable().setNotCancelableOnTouchOutside();
            AlertDialog notificationDialog = builder.create();
            notificationDialog.show();
            // the OK button stays disabled until the countdown ends
            Button okButton = notificationDialog.getPositiveButton();
            okButton.setClickable(false);
            new DialNotificationHandler(settingsActivity, notificationDialog, dialNumber,
                    okButton).sendEmptyMessage(0);
            // The saved value is what refreshHideSelfState shows and what the hide-icon dialog
            // pre-fills on the next open.
            settingsActivity.prefs.edit().putString("DialEnter", dialNumber).commit();
        }
        // Runs after the notice is set up, and also when no subscriber ID exists. The refresh
        // re-reads the launcher component so the preference and label match the new state.
        FaceRecUtils.toggleHideSelf(settingsActivity);
        settingsActivity.refreshHideSelfState();
    }
}
