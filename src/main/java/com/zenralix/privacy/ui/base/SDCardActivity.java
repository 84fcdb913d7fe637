/*
 * Base activity that runs only while external storage is mounted: it finishes in onCreate
 * otherwise, and keeps an SDCardReceiver registered for media-removal broadcasts until onDestroy.
 */
package com.zenralix.privacy.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;

public class SDCardActivity extends ActionBarActivity
{
    private static final IntentFilter mediaFilter;
    private BroadcastReceiver mediaReceiver;

    static
    {
        mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
        mediaFilter.addAction("android.intent.action.MEDIA_REMOVED");
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        // Media broadcasts carry a file: data URI, and a filter without a data scheme would not
        // match them.
        mediaFilter.addDataScheme("file");
    }

    public SDCardActivity()
    {
        mediaReceiver = new SDCardReceiver(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (!"mounted".equals(Environment.getExternalStorageState()))
            finish();
        else
            registerReceiver(mediaReceiver, mediaFilter);
    }

    protected void onDestroy()
    {
        // The receiver is not registered when onCreate finished early, and unregistering it then
        // throws, so the error is ignored.
        try
        {
            unregisterReceiver(mediaReceiver);
        }
        catch (Exception exception) { }
        super.onDestroy();
    }
}
