/*
 * Callback through which the browser adapters report taps and long presses on file and group rows
 * to their host.
 */
package com.zenralix.privacy.ui.filelock;

public abstract interface FileListCallback
{
    public abstract void onFileClick(int paramInt);

    public abstract void onFileLongClick();

    public abstract void onGroupClick(int paramInt);

    public abstract void onGroupLongClick(int paramInt);

    public abstract void onSelectionModeChanged();
}
