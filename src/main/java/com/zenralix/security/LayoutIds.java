package com.zenralix.security;

/**
 * Fixed resource ids. They must match the generated resources.
 */
public final class LayoutIds {

    public static final int mainLayout = 2130968583;
    public static final int listLayout = 2130968584;

}
