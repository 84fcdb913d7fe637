/*
 * Reads moveTargets from the activity on every call, so it shows whatever LoadFilesTask last
 * stored there, with a synthetic root entry first. A click dismisses the chooser dialog and shows
 * the activity's loading dialog. It then starts MoveToGroupRunnable on a new thread, which hands
 * back to the UI thread through DismissDialogRunnable.
 */
package com.zenralix.privacy.ui.filelock;

import android.graphics.Color;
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
 * Lists the move targets from activity.moveTargets; picking one moves the selected files there in
 * the background.
 */
public final class GroupListAdapter extends BaseAdapter
    implements AdapterView.OnItemClickListener
{
    LayoutInflater inflater;
    final FileLockActivity activity;
    AlertDialog dialog;

    public GroupListAdapter(FileLockActivity paramFileLockActivity, AlertDialog paramAlertDialog)
    {
        activity = paramFileLockActivity;
        dialog = paramAlertDialog;
        inflater = LayoutInflater.from(paramFileLockActivity);
    }

    private GroupFolder getGroupAt(int paramInt)
    {
        // There is no bounds check, so the position must be below moveTargets.size().
        return (GroupFolder)activity.moveTargets.get(paramInt);
    }

    @Override
    public final int getCount()
    {
        return activity.moveTargets.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return getGroupAt(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // Views are inflated only when none is given for reuse. Text and colour are set on every
        // bind, and both colour branches are needed so a recycled red row is reset.
        if (paramView == null)
            paramView = inflater.inflate(R.layout.groupitem, null);
        GroupFolder localGroupFolder = getGroupAt(paramInt);
        ((TextView)paramView.findViewById(R.id.name)).setText(localGroupFolder.getName());
        TextView localTextView = (TextView)paramView.findViewById(R.id.filecount);
        // Shows getGroupId followed by the File string; for example, 4 becomes "4" plus that text.
        // A value of 0 is drawn in red.
        localTextView.setText(localGroupFolder.getGroupId() + activity.getString(R.string.File));
        if (localGroupFolder.getGroupId() == 0)
            localTextView.setTextColor(Color.RED);
        else
            localTextView.setTextColor(Color.WHITE);
        return paramView;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Only the name is passed on. The runnable picks its target by name, so the root entry is
        // recognised by its name literal.
        String groupName = activity.groupMoveAdapter.getGroupAt(paramInt).getName();
        // dialog may be null, in which case only the loading dialog is shown.
        if (dialog != null)
            dialog.dismiss();
        activity.loadingDialog.setMessage(activity.getText(R.string.File_Lock_MoveGroup));
        activity.loadingDialog.show();
        new Thread(new MoveToGroupRunnable(this, groupName)).start();
    }
}
