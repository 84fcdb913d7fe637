/*
 * Each run calls NumberPicker.access$1500 with the increment flag and posts itself again after
 * longPressUpdateInterval, repeating until it is removed from the picker's queue.
 */
package com.zenralix.security.ui.widgets;

final class NumberPickerIncrementRunnable implements Runnable {
    boolean increment;
    final NumberPicker picker;

    NumberPickerIncrementRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        NumberPicker.access$1500(picker, increment);
        picker.postDelayed(this, picker.longPressUpdateInterval);
    }
}
