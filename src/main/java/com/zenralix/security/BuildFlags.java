/*
 * Holds three fixed Boolean switches, each set to false here.
 */
package com.zenralix.security;

public final class BuildFlags {

    public static final Boolean debugEnabled = false;
    public static final Boolean trackingEnabled = false;
    public static final Boolean logEnabled = false;

}
