/*
 * Supplies MediaBrowserAdapter's thumbnails. Each key passed to load is treated as a FileEntry,
 * and the adapter's thumbnailProvider is asked for its bitmap.
 */
package com.zenralix.privacy.ui.filelock;

import android.graphics.Bitmap;

import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.utility.AsyncImageLoader;

final class ThumbnailLoader extends AsyncImageLoader
{
    final MediaBrowserAdapter owner;

    public ThumbnailLoader(MediaBrowserAdapter owner)
    {
        super(owner.context);
        this.owner = owner;
    }

    /**
     * The key must be a FileEntry, since any other type fails the cast.
     * MediaBrowserAdapter.getView is the caller here and passes one.
     */
    @Override
    protected final Bitmap decode(Object paramObject)
    {
        FileEntry localFileEntry = (FileEntry)paramObject;
        return owner.thumbnailProvider.getThumbnail(localFileEntry);
    }
}
