/*
 * When run, applies the stored selectionStart and selectionEnd to the picker's input text, so both
 * fields must be set before posting it.
 */
package com.zenralix.security.ui.widgets;

final class NumberPickerSelectionRunnable implements Runnable {
	int selectionStart;
	int selectionEnd;
	final NumberPicker picker;

	NumberPickerSelectionRunnable(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void run() {
		picker.inputText.setSelection(selectionStart, selectionEnd);
	}
}
