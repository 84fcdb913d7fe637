package com.zenralix.privacy.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;

/**
 * Thumbnails of photos and videos; the decode names are the same two calls.
 */
public final class ImageUtils {
   /**
    * Decodes the image scaled down by powers of two while both sides stay at least size pixels.
    */
   public static Bitmap createImageThumbnail(File file, int size) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // This first pass reads only the size and allocates no pixels.
      options.inJustDecodeBounds = true;
      // If the file cannot be decoded, outWidth is -1, the loop does not run, and the second
      // decode returns null.
      BitmapFactory.decodeFile(file.getPath(), options);
      int sample = 1;
      // Example: for a 4000x3000 image at size 500, the sample goes 2, 4 and stops before 8 (375 <
      // 500), giving 1000x750.
      while(options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
         sample *= 2;
      }

      options.inJustDecodeBounds = false;
      options.inSampleSize = sample;
      return BitmapFactory.decodeFile(file.getPath(), options);
   }

   public static Bitmap createVideoThumbnail(File file) {
      // This returns null when the video cannot be read.
      return ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
   }

   public static Bitmap decodeImageThumbnail(File file, int size) {
      return createImageThumbnail(file, size);
   }

   public static Bitmap decodeVideoThumbnail(File file) {
      return createVideoThumbnail(file);
   }
}
