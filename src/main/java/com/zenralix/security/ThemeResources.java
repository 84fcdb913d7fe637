/*
 * Gives the widget background names their drawable resources; the four panel positions (top,
 * middle, bottom, single) share one panel drawable and the four button positions share one button
 * drawable, so changing one drawable restyles every position that uses it.
 */
package com.zenralix.security;

import com.zenralix.privacy.R;

/**
 * Backgrounds of the list divider, the dialog panels and the dialog buttons.
 */
public final class ThemeResources {

    public static final int dividerBackground = R.drawable.widgets_divider;
    public static final int topBackground = R.drawable.widgets_dialog_panel;
    public static final int middleBackground = R.drawable.widgets_dialog_panel;
    public static final int bottomBackground = R.drawable.widgets_dialog_panel;
    public static final int singleBackground = R.drawable.widgets_dialog_panel;
    public static final int firstButtonBackground = R.drawable.widgets_dialog_button;
    public static final int middleButtonBackground = R.drawable.widgets_dialog_button;
    public static final int lastButtonBackground = R.drawable.widgets_dialog_button;
    public static final int singleButtonBackground = R.drawable.widgets_dialog_button;

}
