/*
 * Lists the activity's groups in the move-to-group dialog and moves the selected files into the
 * group that is tapped. A tap dismisses the dialog, shows the activity's loading dialog and starts
 * a MoveFilesRunnable on a new thread, which later reloads the list on the UI thread.
 */
package com.zenralix.privacy.ui.filelock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.security.ui.widgets.AlertDialog;

/**
 * 相册列表适配器
 */

public final class GroupAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Dialog to dismiss when a group is chosen; if it is null, onItemClick skips dismissing.
     */
    AlertDialog dialog;
    LayoutInflater layoutInflater;
    final MediaLockActivity activity;

    public GroupAdapter(MediaLockActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        layoutInflater = LayoutInflater.from(activity);
    }

    private GroupFolder getGroup(int index) {
        return (GroupFolder) activity.groups.get(index);
    }

    @Override
    public final int getCount() {
        return activity.groups.size();
    }

    @Override
    public final Object getItem(int index) {
        return getGroup(index);
    }

    @Override
    public final long getItemId(int index) {
        // Ids are positions, since groups are addressed by index into activity.groups.
        return (long) index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.groupitem, null);
        GroupFolder folder = getGroup(index);
        ((TextView) convertView.findViewById(R.id.name)).setText(folder.getName());
        TextView textView = (TextView) convertView.findViewById(R.id.filecount);
        // The second line shows getGroupId() followed by the File label; a value of 0 is drawn in
        // red and anything else in white.
        textView.setText(folder.getGroupId() + this.activity.getString(R.string.File));
        if (folder.getGroupId() == 0)
            textView.setTextColor(0xffff0000);
        else
            textView.setTextColor(0xffffffff);
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // activity.groupAdapter is set to this adapter when the grouping dialog is built, so the
        // lookup reads the same activity.groups list.
        String group = activity.groupAdapter.getGroup(position).getName();
        if (dialog != null)
            dialog.dismiss();
        activity.loadingDialog.setLoadingText(activity.getText(R.string.File_Lock_MoveGroup));
        activity.loadingDialog.show();
        new Thread(new MoveFilesRunnable(this,group)).start();
    }
}
