/*
 * Holds two fixed integer resource IDs given as literal numbers.
 */
package com.zenralix.security;

public final class IdResources {

    public static final int titleId = 2131230758;
    public static final int iconId = 2131230756;

}
