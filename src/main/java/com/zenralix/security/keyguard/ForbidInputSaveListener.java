/*
 * A dialog button handler that takes the chosen error-count limit and forbid time from two seek
 * bars, saves them to the setting activity's preferences, and refreshes the summary text. The
 * progress of each bar is an index into its own values array, so each array needs at least max+1
 * entries.
 */
package com.zenralix.security.keyguard;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenralix.privacy.R;

final class ForbidInputSaveListener implements DialogInterface.OnClickListener {
    final PrivateKeyguardSettingActivity activity;
    final int[] inputErrorValues;
    final SeekBar inputErrorBar;
    final int[] forbidValues;
    final SeekBar forbidBar;

    ForbidInputSaveListener(PrivateKeyguardSettingActivity privateKeyguardSettingActivity,
            int[] inputErrorValues, SeekBar inputErrorBar, int[] forbidValues, SeekBar forbidBar) {
        this.activity = privateKeyguardSettingActivity;
        this.inputErrorValues = inputErrorValues;
        this.inputErrorBar = inputErrorBar;
        this.forbidValues = forbidValues;
        this.forbidBar = forbidBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously on the calling thread, before the label is updated.
        activity.prefs.edit()
                .putInt("keyguard_input_error_time", inputErrorValues[inputErrorBar.getProgress()])
                .putInt("keyguard_forbid_input_time", forbidValues[forbidBar.getProgress()])
                .commit();
        TextView crackText = (TextView)activity.errorLockLayout.findViewById(R.id.keyguard_crack_textview);
        // Example: progress 2 on both bars, with values {3,5,10} and {30,60,120}, stores 10 and
        // 120 and puts both numbers into the formatted text.
        crackText.setText(activity.getString(R.string.Keyguard_Forbidden_Input,
                inputErrorValues[inputErrorBar.getProgress()],
                forbidValues[forbidBar.getProgress()]));
    }
}
