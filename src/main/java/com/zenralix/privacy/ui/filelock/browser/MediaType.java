/*
 * Chooses which suffix list and thumbnail decoder the media browser uses.
 */
package com.zenralix.privacy.ui.filelock.browser;

public enum MediaType {
  Video, Image
}
