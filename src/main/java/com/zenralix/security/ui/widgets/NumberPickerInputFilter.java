/*
 * Filters typed text for the NumberPicker's input field. Without displayed values it keeps only
 * accepted digit characters and rejects an edit whose whole result parses above maxValue. With
 * displayed values it completes the edit to the first value that starts with it, ignoring case.
 */
package com.zenralix.security.ui.widgets;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

final class NumberPickerInputFilter extends NumberKeyListener
{
	final NumberPicker picker;

	NumberPickerInputFilter(NumberPicker picker)
	{
		super();
		this.picker = picker;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd)
	{
		CharSequence result;
		if (this.picker.displayedValues == null) {
			CharSequence filtered = super.filter(source, start, end, dest, destStart, destEnd);
			// NumberKeyListener returns null when it keeps the source unchanged, so the raw
			// inserted text is used.
			if (filtered == null) {
				filtered = source.subSequence(start, end);
			}
			String candidate = "" + dest.subSequence(0, destStart) + filtered + dest.subSequence(destEnd, dest.length());
			// An edit that leaves the field empty is let through, so the field can be cleared.
			if ("".equals(candidate)) {
				result = candidate;
			} else {
				// Only the upper bound is checked here; returning an empty string drops the
				// insertion.
				if (NumberPicker.access$1100(this.picker, candidate) > this.picker.maxValue) {
					result = "";
				} else {
					result = filtered;
				}
			}
		} else {
			String typed = String.valueOf(source.subSequence(start, end));
			if (TextUtils.isEmpty(typed)) {
				result = "";
			} else {
				String candidate = "" + dest.subSequence(0, destStart) + typed + dest.subSequence(destEnd, dest.length());
				String lowerCandidate = String.valueOf(candidate).toLowerCase();
				// Autocomplete against the first displayed value starting with the typed text
				result = "";
				String[] values = this.picker.displayedValues;
				int count = values.length;
				int index = 0;
				while (index < count) {
					String value = values[index];
					if (value.toLowerCase().startsWith(lowerCandidate)) {
						// Example: values {"Jan","Feb"}, an empty field and typing "j" give the
						// candidate "j", which matches "Jan"; access$1300 gets 1 and 3, and the
						// filter returns "Jan" from destStart 0.
						NumberPicker.access$1300(this.picker, candidate.length(), value.length());
						result = value.subSequence(destStart, value.length());
						break;
					} else {
						index++;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected final char[] getAcceptedChars()
	{
		return NumberPicker.DIGIT_CHARACTERS;
	}

	@Override
	public final int getInputType()
	{
		// A text input type lets letters reach the displayed-values branch, which does not call
		// the digit filter.
		return InputType.TYPE_CLASS_TEXT;
	}
}
