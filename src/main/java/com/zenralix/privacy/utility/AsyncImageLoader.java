package com.zenralix.privacy.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes bitmaps on a background thread, keeps the recent ones, and shows each in its ImageView on
 * the main thread unless the view has been given another key meanwhile (recycled rows).
 */
public abstract class AsyncImageLoader {
   private final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Holds at most 64 bitmaps, since the default size of each entry is 1.
    */
   private final LruCache<Object, Bitmap> cache = new LruCache<Object, Bitmap>(64);
   private ExecutorService executor = Executors.newSingleThreadExecutor();

   public AsyncImageLoader(Context context) {
   }

   protected abstract Bitmap decode(Object key);

   public void load(final Object key, final ImageView view) {
      // Tag first, so a decode still running for this view's earlier key sees a mismatch and
      // leaves the view alone.
      view.setTag(key);
      Bitmap cached = this.cache.get(key);
      // On a miss this shows null, which clears a recycled view's old picture until the decode
      // lands.
      view.setImageBitmap(cached);
      if(cached != null) {
         return;
      }

      this.executor.execute(new Runnable() {
         public void run() {
            final Bitmap bitmap = decode(key);
            handler.post(new Runnable() {
               public void run() {
                  // Null results are not cached, so the next load of that key decodes again.
                  if(bitmap != null) {
                     cache.put(key, bitmap);
                  }
                  // The view is only updated if it still shows this key.
                  if(key.equals(view.getTag())) {
                     view.setImageBitmap(bitmap);
                  }
               }
            });
         }
      });
   }

   /**
    * Drops the loads not yet done; later loads run on a new thread.
    */
   public void cancel() {
      // A decode already running may still finish and post its result; the tag check still guards
      // the view.
      this.executor.shutdownNow();
      // A shut-down executor rejects new tasks, so later loads need a fresh one.
      this.executor = Executors.newSingleThreadExecutor();
   }
}
