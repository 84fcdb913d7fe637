/*
 * Declares an empty public final class with no members.
 */
package com.zenralix.security.message;

public final class ReservedHolder{
}
