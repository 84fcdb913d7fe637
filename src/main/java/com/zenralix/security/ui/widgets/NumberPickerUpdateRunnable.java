/*
 * When run, opens the soft input through the picker and then calls NumberPicker.access$3200 on it.
 */
package com.zenralix.security.ui.widgets;

final class NumberPickerUpdateRunnable implements Runnable {
    final NumberPicker picker;

    NumberPickerUpdateRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        picker.showSoftInput();
        NumberPicker.access$3200(picker);
    }
}
