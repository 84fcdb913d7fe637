package com.zenralix.security;

/**
 * Fixed dimension id. It must match the generated resources.
 */
public final class DimenIds {

    public static final int marginDefault = 2131361792;

}
