/*
 * Loads the icon of every launcher activity on this background thread, then appends the whole list
 * on the UI thread in one step and tells the adapter, when it exists, to redraw.
 */
package com.zenralix.security.keyguard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the launcher icons of the installed apps that the shortcut dialog offers, off the UI
 * thread.
 */
final class IconLoadThread extends Thread {
    final PrivateKeyguardSettingActivity activity;

    IconLoadThread(PrivateKeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PackageManager pm = activity.getPackageManager();
        final List icons = new ArrayList();
        for (ResolveInfo info : pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            icons.add(info.loadIcon(pm));
        }
        // shortcutItems is changed only inside this UI-thread runnable, so the grid never sees a
        // partly filled list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.shortcutItems.addAll(icons);
                // The adapter may still be null; one made later reads the filled list through
                // getCount.
                if (activity.shortcutAdapter != null) {
                    activity.shortcutAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
