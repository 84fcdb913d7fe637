/*
 * A PagerAdapter whose pages are ImageViews built on demand. instantiateItem decrypts the
 * FileEntry at that position into memory, decodes it sampled down towards the screen size and adds
 * the view to the pager; destroyItem removes the view and recycles its bitmap. The pages list
 * tracks the views that are alive, so release can free all their bitmaps at once. Because
 * getItemPosition always answers POSITION_NONE, removeItem makes the pager rebuild every page.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.security.crypto.Decryptor;
import com.zenralix.security.crypto.FileCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's pages: one hidden photo each, decrypted in memory and scaled down to the screen.
 * The list is the caller's own, so removeItem shows in its size.
 */
public class PhotoPagerAdapter extends PagerAdapter
{
    private final Context context;
    private final DisplayMetrics metrics;
    /**
     * A raw list; each element is cast to FileEntry when its page is made.
     */
    private final List items;
    /**
     * Views made by instantiateItem and not yet destroyed.
     */
    private final List<ImageView> pages = new ArrayList<ImageView>();

    public PhotoPagerAdapter(Context context, DisplayMetrics metrics, List items)
    {
        this.context = context;
        this.metrics = metrics;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page object is its own view, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView page = new ImageView(context);
        // A null result from decode leaves the page empty and does not fail.
        page.setImageBitmap(decode((FileEntry) items.get(position)));
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
        // Taken out of pages before recycling, so release does not recycle it a second time.
        pages.remove(object);
        recycle((ImageView) object);
    }

    /** Every page is made again after a removal, so each shows the item now at its position. */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    public void removeItem(int position)
    {
        items.remove(position);
        notifyDataSetChanged();
    }

    /** Frees the pictures of the pages still shown. */
    public void release()
    {
        for (ImageView page : pages)
            recycle(page);
        pages.clear();
    }

    private static void recycle(ImageView page)
    {
        BitmapDrawable drawable = (BitmapDrawable) page.getDrawable();
        // Detached before recycling, so the view never draws a recycled bitmap.
        page.setImageDrawable(null);
        if (drawable != null && drawable.getBitmap() != null)
            drawable.getBitmap().recycle();
    }

    /** Halves the picture while half of it still spans the screen one way; null if unreadable. */
    private Bitmap decode(FileEntry entry)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Any result other than 1 from decryptToStream counts as failure and gives no picture.
            if (FileCipher.decryptToStream(new Decryptor(AppLockManager.getInstance().getKeyHolder()), new File(entry.getPrivatePath()), out) != 1)
                return null;
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo on a 1080x1920 screen. At sample 1, 4000/2=2000 is at
            // least 1080, so the sample becomes 2. Then 4000/4=1000 is below 1080 and 3000/4=750
            // is below 1920, so the loop stops and the photo decodes at 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                    || options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        catch (Exception e)
        {
            // Any exception from decrypting or decoding gives an empty page.
            return null;
        }
    }
}
