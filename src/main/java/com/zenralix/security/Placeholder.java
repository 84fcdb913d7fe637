/*
 * Declares an empty final class with no members.
 */
package com.zenralix.security;

public final class Placeholder {

}
