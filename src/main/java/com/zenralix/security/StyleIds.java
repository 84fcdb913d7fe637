package com.zenralix.security;

import com.zenralix.privacy.R;

/**
 * Dialog themes, and the theme attribute that names the style of the dialog panels.
 */
public final class StyleIds {

    public static final int alertDialog = R.style.widgets_alert_dialog;
    public static final int loadingDialogTheme = R.style.widgets_loading_dialog;
    /**
     * This is an attribute id, not a style; resolve it through the current theme.
     */
    public static final int defaultDialogStyle = R.attr.alertPanelStyle;

}
