package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the touch-gallery library's GalleryViewPager (a ViewPager for zoomable full-screen
 * pictures), which no served repository has. The gallery screen needs only what ViewPager does.
 */
public class GalleryViewPager extends ViewPager
{
    public GalleryViewPager(Context context)
    {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
