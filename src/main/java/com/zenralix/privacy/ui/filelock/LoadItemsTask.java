/*
 * Loads one view of the media list: doInBackground fetches the files for groupId and, only at the
 * root (groupId < 0), the groups as well, returning them as a Pair of (groups, files). onResult
 * writes both into the activity's shared itemPair lists in place, so the file adapter built on
 * itemPair sees them after notifyDataSetChanged.
 */
package com.zenralix.privacy.ui.filelock;

import android.util.Pair;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.security.util.ActivityTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class LoadItemsTask extends ActivityTask {

    int groupId;


    public LoadItemsTask(int groupId) {
        this.groupId = groupId;
    }
    @Override
    protected final void onPrepare() {
        MediaLockActivity activity = (MediaLockActivity) getActivity();
        activity.gridView.showLoading(activity.getText(R.string.General_Loading));
    }
    @Override
    protected final void onResult(Object result) {
        Pair pair = (Pair) result;
        MediaLockActivity activity = (MediaLockActivity) getActivity();
        activity.gridView.hideLoading();
        ((List) activity.itemPair.first).clear();
        ((List) activity.itemPair.second).clear();
        ((List) activity.itemPair.first).addAll((Collection) pair.first);
        ((List) activity.itemPair.second).addAll((Collection) pair.second);
        activity.fileAdapter.notifyDataSetChanged();
        // Only a root load rebuilds activity.groups, with a root entry holding the file stats for
        // group -1 first and then the loaded groups; inside a group the previous list is kept for
        // the move dialog.
        if (groupId < 0) {
            activity.groups.clear();
            long stat[] = FileIndexDao.getFileStatsByGroup(-1, activity.mediaType);
            activity.groups.add(new GroupFolder("根目录", activity.mediaType, (int) stat[0], stat[1]));
            activity.groups.addAll((Collection) pair.first);
        }
    }

    @Override
    protected final Object doInBackground() {
        MediaLockActivity activity = (MediaLockActivity) getActivity();
        List list1 = activity.lockService.getFiles(activity.mediaType, groupId);
        List list = groupId < 0 ? activity.lockService.getGroups(activity.mediaType) : new ArrayList();
        return new Pair(list, list1);
    }


}
