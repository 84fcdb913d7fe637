/*
 * Shows the locked photos or videos of one storage root as a grid of groups and files, with a
 * storage selector first when several roots exist. Loads go through LoadItemsTask, which fills the
 * shared itemPair lists (groups first, files second) that fileAdapter displays. Adding a group,
 * moving files and returning from the gallery end in onSelectionModeChanged to reload. groupId -1
 * is the root view; opening a group and pressing back switch between the two. updateActionButtons
 * adds and removes toolbar actions, and uiState records which ones are present.
 */
package com.zenralix.privacy.ui.filelock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.base.SDCardActivity;
import com.zenralix.privacy.ui.filelock.browser.MediaBrowserActivity;
import com.zenralix.privacy.ui.filelock.browser.MediaType;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;
import com.zenralix.security.ui.widgets.ActionBarMenuItem;
import com.zenralix.security.ui.widgets.AlertDialog;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;
import com.zenralix.security.ui.widgets.GridViewEx;
import com.zenralix.security.ui.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaLockActivity extends SDCardActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FileListCallback, ActionBarItemListener {
    /**
     * Holds either fileAdapter or sdCardAdapter; onBackPressed uses it to tell whether the file
     * grid is showing.
     */
    private BaseAdapter currentAdapter;
    LoadingDialog loadingDialog;
    MediaBrowserAdapter fileAdapter;
    private LoadItemsTask loadTask;
    private SdCardAdapter sdCardAdapter;
    GridViewEx gridView;
    private GridViewEx groupGrid;
    GroupAdapter groupAdapter;
    private ActionBarMenuItem decryptButton;
    private ActionBarMenuItem destroyButton;
    private ActionBarItem editButton;
    private ActionBarMenuItem reverseButton;
    private ActionBarMenuItem addGroupButton;
    private ActionBarMenuItem addFileButton;
    private ActionBarMenuItem groupButton;
    ActionBarHost toolbar;
    /**
     * 2 for photos and 3 for videos; any other value finishes the activity in onCreate.
     */
    int mediaType;
    AppLockManager lockService;
    /**
     * Pair of two lists, groups in first and files in second, handed to fileAdapter at creation
     * and then cleared or refilled in place.
     */
    Pair itemPair;
    Handler handler = new MediaLockHandler(this);
    /**
     * -1 means the root view, the only one where groups are loaded and the add-group action is
     * shown; otherwise it holds the open group's id, used for loads, new entries and the gallery.
     */
    private int groupId = -1;
    /**
     * 1: edit mode, 2: add-group action shown, 4: add-file action shown
     */
    private int uiState = 0;
    /**
     * Defaults to the primary external storage and is replaced by FileIndexDao.getRootPath or by
     * the root picked in the storage selector.
     */
    String sdRoot = Environment.getExternalStorageDirectory().toString();
    List sdCardPaths = new ArrayList();
     List groups = new ArrayList();
    /**
     * Switches the grid to the file list for sdRoot: title, empty text by media type, cleared
     * lists, fileAdapter with click listeners and a toolbar holding only the edit action, then a
     * reload through onSelectionModeChanged.
     */
    final void setupFileList() {
        // A failure while comparing storage paths falls back to the standard SD title.
        try {
            if (sdRoot.equals(Environment.getExternalStorageDirectory().toString()))
                toolbar.setTitle(R.string.General_StandardSD);
            else
                toolbar.setTitle(R.string.General_ExternalSD);
        } catch (Exception e) {
            toolbar.setTitle(R.string.General_StandardSD);
        }
        gridView.resetView();
        if (mediaType == 2)
            gridView.setEmptyText(R.string.Private_Pic_NotAdd);
        else if (mediaType == 3)
            gridView.setEmptyText(R.string.Private_Vedio_NotAdd);
        else
            gridView.setEmptyText(R.string.Private_File_NotAdd);
        ((List) itemPair.first).clear();
        ((List) itemPair.second).clear();
        fileAdapter.setCallback(this);
        gridView.setAdapter(fileAdapter);
        currentAdapter = fileAdapter;
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        toolbar.clearActions();
        toolbar.addAction(editButton);
        toolbar.commitActions();
        onSelectionModeChanged();
    }

    /**
     * Shows one row per storage path in a single-column grid, clears the loaded items and cancels
     * any pending load.
     */
    private void showSdCardSelector() {
        if (sdCardAdapter == null)
            sdCardAdapter = new SdCardAdapter(this);
        gridView.setNumColumns(1);
        gridView.setAdapter(sdCardAdapter);
        sdCardAdapter.notifyDataSetChanged();
        toolbar.resetTitleBar();
        toolbar.setTitle(R.string.General_SelectSD);
        toolbar.clearActions();
        currentAdapter = sdCardAdapter;
        if (itemPair != null) {
            ((List) itemPair.first).clear();
            ((List) itemPair.second).clear();
        }
        if (loadTask != null)
            loadTask.cancel();
    }

    /**
     * Brings the toolbar in line with fileAdapter's edit mode; the uiState bits guard most adds
     * and removes so an action is not added twice.
     */
    private void updateActionButtons() {
        actionBarWidget.showProgress(false);
        if (fileAdapter.isEditMode()) {
            // Entering edit mode swaps the add actions for destroy, decrypt, group and reverse;
            // setting uiState to exactly 1 also clears bits 2 and 4, because both add actions were
            // just removed.
            if ((uiState & 1) != 1) {
                editButton.setIcon(R.drawable.ic_cancel_edit);
                toolbar.removeAction(addFileButton);
                toolbar.removeAction(addGroupButton);
                toolbar.addAction(destroyButton);
                toolbar.addAction(decryptButton);
                toolbar.addAction(groupButton);
                toolbar.addAction(reverseButton);
                uiState = 1;
            }
        } else {
            // Leaving edit mode at the root, uiState goes from 1 to 0 when the edit bit is
            // cleared, to 4 when add-file is re-added and to 6 when add-group is re-added.
            if ((uiState & 1) == 1) {
                editButton.setIcon(R.drawable.ic_edit);
                toolbar.removeAction(decryptButton);
                toolbar.removeAction(destroyButton);
                toolbar.removeAction(reverseButton);
                toolbar.removeAction(groupButton);

                uiState &= ~1;
            }

            if ((uiState & 4) != 4) {
                toolbar.addAction(addFileButton);
                uiState |= 4;
            }
            if (groupId == -1) {
                if ((uiState & 2) != 2) {
                    toolbar.addAction(addGroupButton);
                    uiState |= 2;
                }

            } else {
                // Inside a group the add-group action is removed and its bit cleared every time,
                // whether or not it was showing.
                uiState &= ~2;
                toolbar.removeAction(addGroupButton);
            }
        }
        toolbar.commitActions();
    }

    /**
     * Opens a rename dialog for the group at position in itemPair.first, prefilled with its
     * current name; the positive button renames that group and the neutral one deletes it.
     */
    @Override
    public final void onGroupLongClick(int position) {
        final View v = getLayoutInflater().inflate(R.layout.editline,null);
        final GroupFolder target = (GroupFolder) ((List) itemPair.first).get(position);
        ((EditText) v.findViewById(R.id.name)).setText(target.getName());
        new AlertDialogBuilder(this ).setView(v).setTitle(R.string.app_name).setCompactView()
                .setPositiveButton(R.string.General_Rename, new RenameItemListener(this,v, position)).setNeutralListener(new DeleteItemListener(this,position))
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    @Override
    public final void onActionClick(ActionBarItem item) {
        // Videos browse video and any other type browses images; the picker gets sdRoot and
        // answers through onActivityResult.
        if (item == addFileButton) { // 添加
            MediaType browseType = mediaType == 2 ? MediaType.Image : mediaType == 3 ? MediaType.Video
                    : MediaType.Image;
            this.startActivityForResult(new Intent(this, MediaBrowserActivity.class).putExtra("extra_mediatype", browseType.toString())
                    .putExtra("SDROOT", this.sdRoot), 0);
        } else if (item == editButton) {
            fileAdapter.toggleEditMode();
            updateActionButtons();
        } else if (item == decryptButton) { // 解锁
            // Decrypt needs at least one selected file; the activity serves as both the context
            // and the callback of the FileLockTask.
            List files = fileAdapter.getSelectedFiles();
            if (files.size() > 0)
                FileLockTask.createDecrypt(this, files, this).execute();
            else
                Toast.makeText(MediaLockActivity.this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
        } else if (item == destroyButton) { // 粉碎
            // Destroy also needs a selection and asks for confirmation first; OK hands over to
            // DestroyConfirmListener, which deletes on a background thread.
            if (fileAdapter.getSelectedFiles().size() > 0)
                new AlertDialogBuilder(this).setTitle(R.string.app_name).setMessage(R.string.File_Lock_Destroy)
                        .setPositiveButton(android.R.string.ok, new DestroyConfirmListener(this)).setNegativeButton(android.R.string.cancel, null).create().show();
            else
                Toast.makeText(MediaLockActivity.this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
        } else if (item == reverseButton) { // 反选
            fileAdapter.invertSelection();
        } else if (item == groupButton) {// 分组
            // The dialog title carries the selection count, and a new GroupAdapter is built each
            // time with this dialog so a tap on a group can dismiss it; the only button, labelled
            // cancel, just closes the dialog.
            if (fileAdapter.getSelectedFiles().size() > 0) {
                final View v = getLayoutInflater().inflate(R.layout.grouping, null);
                AlertDialog dialog = new AlertDialogBuilder(this).setView(v)
                        .setTitle(getString(R.string.File_Lock_MoveToGroup, fileAdapter.getSelectedFiles().size())).setCompactView()
                        .setPositiveButton(android.R.string.cancel, null).create();
                groupAdapter = new GroupAdapter(this,dialog);
                groupGrid = (GridViewEx) v.findViewById(R.id.list);
                groupGrid.setSelector(R.drawable.list_selector_background);
                groupGrid.setAdapter(groupAdapter);
                groupGrid.setOnItemClickListener(groupAdapter);
                dialog.show();
            } else
                Toast.makeText(MediaLockActivity.this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
        } else if (item == addGroupButton) {//新增分组
            final View v = getLayoutInflater().inflate(R.layout.addgroup,null);
            new AlertDialogBuilder(this).setView(v).setTitle(R.string.app_name).setCompactView()
                    .setPositiveButton(android.R.string.ok, new AddGroupListener(this,v)).setNegativeButton(android.R.string.cancel, null).create().show();
        }

    }

    /**
     * Despite its name, this is the common reload used after adding a group, moving files,
     * returning from the gallery and setting up the list: it loads the current groupId, leaves
     * edit mode with the matching toolbar change and clears the selection.
     */
    @Override
    public final void onSelectionModeChanged() {
        loadTask = new LoadItemsTask(groupId);
        // Each reload creates a new LoadItemsTask for the current groupId and attaches it to this
        // activity; the field keeps the latest one so onPause and showSdCardSelector can cancel
        // it.
        loadTask.attachActivity(this);
        if (fileAdapter.isEditMode()) {
            fileAdapter.toggleEditMode();
            updateActionButtons();
        }
        fileAdapter.clearSelection();
    }

    /**
     * Opens the group at position: groupId takes its id, a load starts for it, and the title
     * becomes the storage name, a slash and the group name; updateActionButtons then removes
     * add-group because groupId is no longer -1.
     */
    @Override
    public final void onGroupClick(int position) {
        groupId = ((GroupFolder) ((List) itemPair.first).get(position)).getId();
        loadTask = new LoadItemsTask(groupId);
        loadTask.attachActivity(this);
        String title;
        if (sdRoot.equals(Environment.getExternalStorageDirectory().toString()))
            title = getString(R.string.General_StandardSD);
        else
            title = getString(R.string.General_ExternalSD);
        actionBarWidget.setTitle(title + "/" + ((GroupFolder) ((List) itemPair.first).get(position)).getName());
        if (fileAdapter.isEditMode())
            fileAdapter.toggleEditMode();
        updateActionButtons();
    }

    /**
     * A long press on a file switches the edit icon to cancel and refreshes the toolbar, which
     * shows the edit-mode actions if fileAdapter is now in edit mode.
     */
    @Override
    public final void onFileLongClick() {
        editButton.setIcon(R.drawable.ic_cancel_edit);
        updateActionButtons();
    }

    /**
     * Videos open through a preview FileLockTask with a one-element list; photos open the gallery
     * at position within the current group with request code 10001; other types do nothing.
     */
    @Override
    public final void onFileClick(int position) {
        if (mediaType == 3) {
            List list = new ArrayList();
            list.add(((List) itemPair.second).get(position));
            FileLockTask.createPreview(this, list, this).execute();
        } else if (mediaType == 2) {
            this.startActivityForResult(new Intent(this, MediaGalleryActivity.class).putExtra("extra_position", position)
                    .putExtra("extra_group", groupId), 10001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 carries the picked paths: each becomes a FileEntry for this media type and
        // sdRoot, tagged with the open groupId, and the whole list is encrypted by one
        // FileLockTask; result 10000 only reloads.
        if (resultCode == 1 && data != null) {
            List files = data.getStringArrayListExtra("extra_filelist");
            if (files == null)
                return;
            List entries = new ArrayList();
            FileEntry entry = null;
            // The update clause adds each entry after its body has filled it, so three paths give
            // three entries.
            for (Iterator i = files.iterator(); i.hasNext(); entries.add(entry)) {
                entry = new FileEntry(mediaType, sdRoot);
                entry.setPath((String) i.next());
                entry.setGroupId(groupId);
            }
            FileLockTask.createEncrypt(this, entries, this).execute();
        } else if (resultCode == 10000) {
            onSelectionModeChanged();
        }
    }

    /**
     * Back steps out one level at a time: first edit mode, then the open group back to the root,
     * then the file list back to the storage selector when more than one root exists, and only
     * then the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (fileAdapter != null && fileAdapter.isEditMode())
            onActionClick(editButton);
        else if (groupId != -1) {
            groupId = -1;
            loadTask = new LoadItemsTask(groupId);
            loadTask.attachActivity(this);
            updateActionButtons();
            if (sdRoot.equals(Environment.getExternalStorageDirectory().toString()))
                toolbar.setTitle(R.string.General_StandardSD);
            else
                toolbar.setTitle(R.string.General_ExternalSD);
        } else if (sdCardPaths.size() > 1 && currentAdapter == fileAdapter)
            showSdCardSelector();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the user id saved by onSaveInstanceState; 0 is taken to mean nothing was saved.
        if (savedInstanceState != null && savedInstanceState.getLong("user") != 0L)
            UserSession.setUserId(savedInstanceState.getLong("user"));
        // Photos are the default when the intent carries no media type.
        mediaType = getIntent().getIntExtra("extra_mediatype", 2);
        if (mediaType == 2) {
            setTitle(R.string.MainPage_Title_Photo);
            LBEApplication.setLockType(21);
        } else if (mediaType == 3) {
            setTitle(R.string.MainPage_Title_Video);
            LBEApplication.setLockType(22);
        } else {
            setTitle(R.string.MainPage_Title_File);
        }
        // Created before the media type check, so it exists even when onCreate finishes early.
        itemPair = new Pair(new ArrayList(), new ArrayList());
        gridView = new GridViewEx(this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout content = new RelativeLayout(this);
        content.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = getActionBarWidget();
        toolbar.setContent(content);
        editButton = toolbar.newActionItem().setIcon(R.drawable.ic_edit).setListener(this);
        if (mediaType == 2)
            addFileButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_AddPhoto).setListener(this);
        else if (mediaType == 3)
            addFileButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_AddVideo).setListener(this);
        else
            addFileButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_AddFile).setListener(this);
        addGroupButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_AddGroup).setListener(this);
        decryptButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_Decrypt).setListener(this);
        destroyButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_Destroy).setListener(this);
        reverseButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_Reverse).setListener(this);
        groupButton = (ActionBarMenuItem) toolbar.newMenuItem().setText(R.string.General_Group).setListener(this);
        destroyButton.setShowAsAction(2);
        lockService = AppLockManager.getInstance();
        sdCardPaths = FileIndexDao.getStoragePaths();
        if (mediaType == 2)
            fileAdapter = new MediaBrowserAdapter(this,MediaType.Image, itemPair);
        else if (mediaType == 3)
            fileAdapter = new MediaBrowserAdapter(this,MediaType.Video, itemPair);
        else {
            // Only photos and videos get an adapter; other types close the activity, leaving
            // fileAdapter and loadingDialog null.
            finish();
            return;
        }
        toolbar.addAction(addFileButton);
        toolbar.addAction(addGroupButton);
        // These bits match the two add actions just placed in the toolbar, so updateActionButtons
        // will not add them again.
        uiState = uiState | 4 | 2;
        // With several storage roots the user picks one first; otherwise the root comes from
        // FileIndexDao and the file list is shown directly.
        if (sdCardPaths.size() > 1)
            showSdCardSelector();
        else {
            sdRoot = FileIndexDao.getRootPath();
            setupFileList();
            updateActionButtons();
        }
        loadingDialog = new LoadingDialog(this);
    }


    @Override
    protected void onDestroy() {
        // fileAdapter is null when onCreate finished for an unsupported media type.
        if (fileAdapter != null)
            fileAdapter.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        fileAdapter.handleClick(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
        fileAdapter.handleLongClick(position);
        // Returning true consumes the long press, so it is not also delivered as a click.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending load and drops it; onResume starts a new one.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((List) itemPair.first).clear();
        ((List) itemPair.second).clear();
        // Starts a fresh load for the current groupId after the lists are emptied; any exception
        // from lockService.refresh is ignored.
        loadTask = new LoadItemsTask(groupId);
        loadTask.attachActivity(this);
        try {
            lockService.refresh();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "user" so onCreate can restore the id after the activity is recreated.
        outState.putLong("user", UserSession.getUserId());
    }


}
