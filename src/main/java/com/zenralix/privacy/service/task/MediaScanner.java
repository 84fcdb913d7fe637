package com.zenralix.privacy.service.task;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to scan one file.
 */
final class MediaScanner {
    MediaScanner(Context context, String path) {
        // No mime types and no callback are given, and the object keeps nothing.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
