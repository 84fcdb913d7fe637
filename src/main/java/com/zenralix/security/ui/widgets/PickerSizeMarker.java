/*
 * An empty interface: it declares no members, so implementing it requires nothing.
 */
package com.zenralix.security.ui.widgets;

public interface PickerSizeMarker
{}
