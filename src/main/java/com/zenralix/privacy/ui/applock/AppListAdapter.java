/*
 * Shows the SelectablePackage list that LockAppActivity gets from AppListLoader. The check mark
 * mirrors isSelected, which the loader sets for apps the service reports locked and the activity
 * flips on each click.
 */
package com.zenralix.privacy.ui.applock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.security.util.SelectablePackage;

import java.util.List;

/**
 * Rows of the app lock list: icon, label and a check mark for a locked app.
 */
final class AppListAdapter extends BaseAdapter {
    private final Context context;
    private List apps;

    AppListAdapter(Context context) {
        this.context = context;
    }

    final void setApps(List apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The list is null before the loader delivers and after a reset, and then the list view
        // shows no rows.
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is refilled for the new position: icon, label and check alike.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.privacy_applock_item, parent, false);
        }
        SelectablePackage app = (SelectablePackage) this.apps.get(position);
        ((ImageView) view.findViewById(R.id.applock_icon)).setImageDrawable(app.getIcon());
        ((TextView) view.findViewById(R.id.applock_label)).setText(app.getLabel());
        ((CheckBox) view.findViewById(R.id.applock_check)).setChecked(app.isSelected());
        return view;
    }
}
