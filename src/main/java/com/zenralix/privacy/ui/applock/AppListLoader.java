package com.zenralix.privacy.ui.applock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenralix.security.LBEApplication;
import com.zenralix.security.util.ListLoader;
import com.zenralix.security.util.SelectablePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the apps that can be locked: launchable, not this app and not the companion app (the
 * service's own rule), each selected when the service has it locked.
 */
final class AppListLoader extends ListLoader {

    AppListLoader(Context context) {
        super(context);
    }

    @Override // com.zenralix.security.util.ListLoader
    public List loadList() {
        // Stays empty if the service cannot be reached, and every app then shows as unlocked.
        List locked = new ArrayList();
        try {
            locked = LBEApplication.getInstance().getAppLockService().getLockedApps();
        } catch (Exception e) {
        }
        PackageManager pm = getContext().getPackageManager();
        List apps = new ArrayList();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Only apps with a launch intent are listed.
            if (pm.getLaunchIntentForPackage(info.packageName) != null && !info.packageName.equals(getContext().getPackageName())
                    && !info.packageName.equals("com.zenralix.security")) {
                // SelectablePackage state 0 is selected, 1 is not.
                apps.add(new SelectablePackage(info, locked.contains(info.packageName) ? 0 : 1));
            }
        }
        return apps;
    }
}
