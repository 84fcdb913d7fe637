/*
 * Empty final class with no fields or methods.
 */
package com.zenralix.security.keyguard.keyguardviews;

public final class FaceRecPlaceholder{
}
