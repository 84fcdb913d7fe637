/*
 * Keeps a label in step with the wait-time seek bar by showing a caption followed by the value at
 * the bar's progress index. The touch callbacks do nothing.
 */
package com.zenralix.security.keyguard;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zenralix.privacy.R;

final class WaitTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PrivateKeyguardSettingActivity activity;
    final TextView label;
    final int[] values;

    WaitTimeSeekListener(PrivateKeyguardSettingActivity privateKeyguardSettingActivity,
            TextView label, int[] values) {
        this.activity = privateKeyguardSettingActivity;
        this.label = label;
        this.values = values;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The progress must stay below values.length; progress 0 shows the caption followed
        // directly by values[0].
        label.setText(activity.getString(R.string.Keyguard_Wait_Time) + values[progress]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
