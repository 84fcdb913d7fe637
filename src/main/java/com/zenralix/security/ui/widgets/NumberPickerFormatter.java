/*
 * Turns a picker's int value into the text shown for it.
 */
package com.zenralix.security.ui.widgets;

public interface NumberPickerFormatter
{
	public String format(int value);
}
