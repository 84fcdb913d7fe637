/*
 * An empty interface with no methods; AlertDialogHelper holds a field of this type.
 */
package com.zenralix.security.ui.widgets;

public interface MarkerInterface
{
}
