package com.zenralix.privacy.utility;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * AsyncImageLoader under the names the media browser uses: decodeBitmap for decode, stop for cancel.
 */
public abstract class BitmapLoader extends AsyncImageLoader {
   public BitmapLoader(Context context) {
      super(context);
   }

   protected abstract Bitmap decodeBitmap(Object key);

   /**
    * This is final, so subclasses supply decodeBitmap and cannot replace this path.
    */
   @Override
   protected final Bitmap decode(Object key) {
      return decodeBitmap(key);
   }

   public final void stop() {
      cancel();
   }
}
