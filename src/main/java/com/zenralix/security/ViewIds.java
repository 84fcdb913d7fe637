/*
 * Gives widget code named constants for the view ids in the widget layouts, each read straight
 * from the generated R.id class; renaming or removing an id in a layout makes the matching line
 * here fail to compile.
 */
package com.zenralix.security;

import com.zenralix.privacy.R;

/**
 * View ids of the widget layouts.
 */
public final class ViewIds {

    /**
     * bottomBarRoot, bottomBar, bottomBarToggle and bottomBarButtons are four separate ids, not
     * one view under several names.
     */
    public static final int bottomBarRoot = R.id.bottomBarRoot;
    public static final int actionBar = R.id.actionBar;
    public static final int headerPanel = R.id.headerPanel;
    public static final int contentContainer = R.id.contentContainer;
    public static final int textRow = R.id.textRow;
    public static final int itemContainer = R.id.itemContainer;
    public static final int menuPanel = R.id.menuPanel;
    public static final int titleText = R.id.titleText;
    public static final int leftText = R.id.leftText;
    public static final int rightText = R.id.rightText;
    public static final int backButton = R.id.backButton;
    public static final int bottomBar = R.id.bottomBar;
    public static final int bottomBarToggle = R.id.bottomBarToggle;
    public static final int bottomBarButtons = R.id.bottomBarButtons;
    public static final int contentPanel = R.id.contentPanel;
    public static final int topDivider = R.id.topDivider;
    public static final int bottomDivider = R.id.bottomDivider;
    public static final int scrollView = R.id.scrollView;
    public static final int messageView = R.id.messageView;
    public static final int positiveButton = R.id.positiveButton;
    public static final int negativeButton = R.id.negativeButton;
    public static final int neutralButton = R.id.neutralButton;
    public static final int titlePanel = R.id.titlePanel;
    public static final int iconContainer = R.id.iconContainer;
    /**
     * iconView and titleView read R.id.icon and R.id.title, so searching the layouts for the field
     * name will not find the id they use.
     */
    public static final int iconView = R.id.icon;
    public static final int titleView = R.id.title;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int customFrame = R.id.customFrame;
    public static final int customContainer = R.id.customContainer;
    public static final int listItemText = R.id.listItemText;
    public static final int rotateView = R.id.rotateView;
    /**
     * message and messageView are two different ids; messageView here is a view id, unlike the
     * layout of the same field name in WidgetLayouts.
     */
    public static final int message = R.id.message;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemText = R.id.itemText;

}
