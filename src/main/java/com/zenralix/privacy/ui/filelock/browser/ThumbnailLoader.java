/*
 * Supplies thumbnails for MediaBrowserAdapter's cells through BitmapLoader, choosing the decoder
 * from the adapter's media type.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.graphics.Bitmap;

import com.zenralix.privacy.utility.BitmapLoader;
import com.zenralix.privacy.utility.ImageUtils;

import java.io.File;

final class ThumbnailLoader extends BitmapLoader {
  final MediaBrowserAdapter adapter;

  public ThumbnailLoader(MediaBrowserAdapter adapter) {
    super(adapter.context);
    this.adapter = adapter;
  }

  @Override
  protected final Bitmap decodeBitmap(Object paramObject) {
    Bitmap localBitmap = null;
    // Any exception, including a cast failure on a non-File argument, yields null. Any media type
    // other than Image or Video also yields null.
    try {
      File localFile = (File) paramObject;
      if (this.adapter.mediaType == MediaType.Image) {
        // Only the image path passes a size argument, 128; the video call takes none.
        localBitmap = ImageUtils.createImageThumbnail(localFile, 128);
      } else if (this.adapter.mediaType == MediaType.Video) {
        localBitmap = ImageUtils.createVideoThumbnail(localFile);
      }
    } catch (Exception localException) {
    }
    return localBitmap;
  }
}
