/*
 * Supplies an int minimum and an int maximum through two getters.
 */
package com.zenralix.security.ui.widgets;

public interface ScrollRange
{
	public int getMinimum();

	public int getMaximum();
}
