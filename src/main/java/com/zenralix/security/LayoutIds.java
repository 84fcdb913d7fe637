/*
 * Holds two fixed integer resource IDs given as literal numbers.
 */
package com.zenralix.security;

public final class LayoutIds {

    public static final int fadeIn = 2130968583;
    public static final int fadeOut = 2130968584;

}
