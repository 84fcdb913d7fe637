package com.zenralix.security.keyguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zenralix.privacy.ui.EntryActivity;

/**
 * Asks the home screen for a shortcut to the app's entry, with the name typed and the icon
 * picked in the dialog.
 */
final class ShortcutCreateListener implements DialogInterface.OnClickListener {
    final PrivateKeyguardSettingActivity activity;
    final TextView nameView;

    ShortcutCreateListener(PrivateKeyguardSettingActivity activity, TextView nameView) {
        this.activity = activity;
        this.nameView = nameView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fire-and-forget broadcast; launchers that do not handle this action ignore it, and no
        // result comes back.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, nameView.getText().toString())
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(activity, EntryActivity.class)
                        .setAction(Intent.ACTION_MAIN));
        // The icons may still be loading; the launcher then uses the entry's own icon.
        if (activity.shortcutAdapter.selected < activity.shortcutItems.size()) {
            // The bitmap matches the launcher icon size in pixels.
            int size = activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
            // ARGB_8888 keeps the icon's transparency.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Drawable icon = (Drawable) activity.shortcutItems.get(activity.shortcutAdapter.selected);
            // Without these bounds the drawable paints at whatever bounds it had before, possibly
            // empty.
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        }
        activity.sendBroadcast(shortcut);
    }
}
