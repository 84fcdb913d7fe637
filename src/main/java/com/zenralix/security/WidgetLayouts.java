/*
 * Gives widget code named constants for its layout resources: the bar host, the alert dialog with
 * its list and three kinds of list row, the loading dialog, and the empty and message views.
 */
package com.zenralix.security;

import com.zenralix.privacy.R;

/**
 * Layouts of the bar host, the dialogs and the loading dialog.
 */
public final class WidgetLayouts {

    public static final int contentLayout = R.layout.widget_action_bar;
    public static final int bottomBarView = R.layout.widgets_bottom_bar;
    /**
     * A layout, not the style that StyleIds keeps under the same field name.
     */
    public static final int alertDialog = R.layout.widgets_alert_dialog;
    public static final int dialogList = R.layout.widgets_dialog_list;
    public static final int dialogListItem = R.layout.widgets_dialog_list_item;
    public static final int dialogSingleChoiceItem = R.layout.widgets_dialog_single_choice_item;
    public static final int dialogMultiChoiceItem = R.layout.widgets_dialog_multi_choice_item;
    public static final int loadingDialog = R.layout.widgets_loading_dialog;
    public static final int emptyView = R.layout.widgets_empty_view;
    public static final int messageView = R.layout.widgets_message_view;

}
