/*
 * Keeps a label in step with the error-count seek bar by showing a caption followed by the value
 * at the bar's progress index. The touch start and stop callbacks do nothing.
 */
package com.zenralix.security.keyguard;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zenralix.privacy.R;

final class InputErrorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PrivateKeyguardSettingActivity activity;
    final TextView label;
    final int[] values;

    InputErrorSeekListener(PrivateKeyguardSettingActivity privateKeyguardSettingActivity,
            TextView label, int[] values) {
        this.activity = privateKeyguardSettingActivity;
        this.label = label;
        this.values = values;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The caption and the value are joined with no separator; for example, progress 1 with
        // values {3,5} shows the caption followed directly by 5.
        label.setText(activity.getString(R.string.Keyguard_Error_Inputtimes) + values[progress]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
