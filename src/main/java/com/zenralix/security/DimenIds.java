/*
 * Maps names to dimension resource IDs: one is a literal number, and the other three are read from
 * another package's generated R class.
 */
package com.zenralix.security;

public final class DimenIds {

    public static final int appName = 2131361792;
    public static final int headerHeight = com.zenralix.privacy.R.dimen.widgets_header_height;
    public static final int headerCollapsedMargin = com.zenralix.privacy.R.dimen.widgets_header_collapsed_margin;
    public static final int headerExpandedMargin = com.zenralix.privacy.R.dimen.widgets_header_expanded_margin;

}
