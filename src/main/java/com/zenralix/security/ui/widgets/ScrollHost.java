/*
 * Exposes an active flag, an int offset, a View, and a width and height.
 */
package com.zenralix.security.ui.widgets;

import android.view.View;

public interface ScrollHost
{
	boolean isActive();

	int getOffset();

	View getView();

	int getWidth();

	int getHeight();
}
