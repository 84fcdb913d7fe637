/*
 * Handler that runs a countdown in the hide-icon notification dialog. Message 0 rewrites the
 * dialog text with the dial number and the current count, decrements the count and reposts itself
 * one second later. Once the count reaches zero it posts message 1 instead, which writes the final
 * text and makes the OK button clickable again. The dialog, its button and the dial number are
 * fixed at construction; only the count changes between messages.
 */
package com.zenralix.security.keyguard;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.zenralix.privacy.R;
import com.zenralix.security.ui.widgets.AlertDialog;

final class DialNotificationHandler extends Handler {
    final PrivateKeyguardSettingActivity activity;
    final AlertDialog alertDialog;
    final Button alertDialogButton;
    /**
     * Remaining seconds; the first message 0 displays this value before any decrement.
     */
    int count = 4;
    final String dialNumber;

    DialNotificationHandler(PrivateKeyguardSettingActivity activity,
            AlertDialog dialog, String number, Button button) {
        this.activity = activity;
        alertDialog = dialog;
        dialNumber = number;
        alertDialogButton = button;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                alertDialog.setMessage(activity.getString(R.string.private_dial_number_notification,
                        new Object[] { dialNumber, Integer.valueOf(count) }));
                // Trace: the first message shows 4 and leaves 3, then 3, 2 and 1 are shown; after
                // showing 1 the count is 0, so message 1 is queued and shows 0 while enabling the
                // button.
                count--;
                if (count == 0)
                    sendEmptyMessageDelayed(1, 1000L);
                else if (count > 0)
                    sendEmptyMessageDelayed(0, 1000L);
                break;
            case 1:
                alertDialog.setMessage(activity.getString(R.string.private_dial_number_notification,
                        new Object[] { dialNumber, Integer.valueOf(count) }));
                alertDialogButton.setClickable(true);
                break;
        }
    }
}
