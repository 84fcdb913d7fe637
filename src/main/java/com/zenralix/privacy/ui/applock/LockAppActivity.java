/*
 * onCreate shows the saved switch state and starts loader 0, whose AppListLoader result fills the
 * adapter. Flipping the switch saves the pref, tells the application through toggleAppLock and
 * then tells the service. Clicking a row asks the service to lock or unlock that package, and only
 * then flips the row's check.
 */
package com.zenralix.privacy.ui.applock;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.IAppLockService;
import com.zenralix.privacy.ui.base.FragmentActionBarActivity;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.util.SelectablePackage;

import java.util.List;

/**
 * The app lock screen: every launcher app with its lock toggle, and the switch that turns the lock
 * on or off. Both go to the lock service; the switch is also kept in the pref privacy_lock_enable.
 */
public class LockAppActivity extends FragmentActionBarActivity implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox enableSwitch;
    private AppListAdapter adapter;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.privacy_applock);
        this.enableSwitch = (CheckBox) findViewById(R.id.applock_enable);
        // The switch is set before its listener is attached, so showing the saved value does not
        // fire onCheckedChanged and resend it.
        this.enableSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("privacy_lock_enable", false));
        this.enableSwitch.setOnCheckedChangeListener(this);
        this.adapter = new AppListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.applock_list);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public Loader onCreateLoader(int id, Bundle args) {
        return new AppListLoader(this);
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader loader, Object apps) {
        // The result is the raw list of SelectablePackage built by AppListLoader.
        this.adapter.setApps((List) apps);
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader loader) {
        // Dropping the list keeps the adapter from holding the rows of a reset loader.
        this.adapter.setApps(null);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton button, boolean enabled) {
        // commit writes the pref before returning, so it is stored even if the service calls below
        // fail; those failures are caught and ignored.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("privacy_lock_enable", enabled).commit();
        LBEApplication.getInstance().toggleAppLock(enabled);
        try {
            LBEApplication.getInstance().getAppLockService().setEnabled(enabled);
        } catch (Exception e) {
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SelectablePackage app = (SelectablePackage) this.adapter.getItem(position);
        try {
            IAppLockService service = LBEApplication.getInstance().getAppLockService();
            // Example: an unchecked row has isSelected false, so the package is sent with locked
            // true, and its check then turns on.
            service.setAppLocked(app.getPackageName(), !app.isSelected());
            // setEnabled also writes the service's config file, so the changed list is kept.
            service.setEnabled(this.enableSwitch.isChecked());
            // The local flip comes after both service calls, so a thrown exception leaves the row
            // as it was.
            app.setSelected(!app.isSelected());
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
