/*
 * Main screen for locked files: it lists group folders followed by encrypted files on one storage
 * root, and runs encrypt, decrypt, destroy and regroup actions through FileLockTask. With several
 * storage roots, a storage list is shown first; showFileList then swaps in the file adapter and
 * starts a LoadFilesTask for the current group. selectedGroupId, which is -1 at the top level, and
 * the adapter's edit mode together decide, through updateMenu and the menuFlags bits, which action
 * bar items are shown. Back leaves edit mode first, then the open group, then the file list.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.service.filedb.FileIndexDao;
import com.zenralix.privacy.service.filedb.GroupFolder;
import com.zenralix.privacy.ui.UserSession;
import com.zenralix.privacy.ui.base.SDCardActivity;
import com.zenralix.privacy.ui.filelock.browser.FileBrowserActivity;
import com.zenralix.security.LBEApplication;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;
import com.zenralix.security.ui.widgets.ActionBarMenuItem;
import com.zenralix.security.ui.widgets.AlertDialog;
import com.zenralix.security.ui.widgets.AlertDialogBuilder;
import com.zenralix.security.ui.widgets.GridViewEx;
import com.zenralix.security.ui.widgets.ListViewEx;
import com.zenralix.security.ui.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileLockActivity extends SDCardActivity
	implements FileListCallback, ActionBarItemListener
{

    /**
     * sdRootPath starts at the primary external storage directory and is replaced in onCreate when
     * there is a single storage root.
     */
    public FileLockActivity()
    {
        entryType = 1;
        handler = new FileDeleteHandler(this);
        selectedGroupId = -1;
        menuFlags = 0;
        sdRootPath = Environment.getExternalStorageDirectory().toString();
        storageRoots = new ArrayList();
        moveTargets = new ArrayList();
    }

    /**
     * The subtitle names the standard card when sdRootPath equals the primary storage directory
     * and the external card otherwise; onSelectionModeChanged at the end starts the load and
     * leaves edit mode.
     */
    final void showFileList()
    {
        if (sdRootPath.equals(Environment.getExternalStorageDirectory().toString()))
            actionBar.setSubtitle(R.string.General_StandardSD);
        else
            actionBar.setSubtitle(R.string.General_ExternalSD);
        listView.setEmptyText(R.string.Private_File_NotAdd);
        listView.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();
        actionBar.addItem(editItem);
        actionBar.showActions();
        currentAdapter = fileAdapter;
        onSelectionModeChanged();
    }

    private void showStorageList()
    {
        listView.setAdapter(storageAdapter);
        // The storage list shows no edit button or actions. The cached entries are cleared and any
        // running load is cancelled.
        actionBar.removeItem(editItem);
        actionBar.hideActions();
        actionBar.setSubtitle(R.string.General_SelectSD);
        storageAdapter.notifyDataSetChanged();
        currentAdapter = storageAdapter;
        if (entryPair != null)
        {
            ((List)entryPair.first).clear();
            ((List)entryPair.second).clear();
        }
        // fileLoader is still null when onCreate shows this list, since no load has started yet.
        if (fileLoader != null)
            fileLoader.cancel();
    }

    // menuFlags bits: 1 = edit items shown, 2 = add-group item shown, 4 = add-file item shown
    private void updateMenu()
    {
        actionBarWidget.setMenuOpen(false);
        // The flag checks make each add or remove happen once per transition, so repeated calls do
        // not add items twice.
        if (fileAdapter.isEditMode())
        {
            if ((menuFlags & 1) != 1)
            {
                editItem.setIcon(R.drawable.ic_cancel_edit);
                actionBar.removeItem(addFileItem);
                actionBar.removeItem(addGroupItem);
                actionBar.addItem(destroyItem);
                actionBar.addItem(decryptItem);
                actionBar.addItem(groupItem);
                actionBar.addItem(reverseItem);
                // Assigning 1 outright also clears bits 2 and 4, matching the removal of both add
                // items above.
                menuFlags = 1;
            }
        } else
        {
            if ((menuFlags & 1) == 1)
            {
                editItem.setIcon(R.drawable.ic_edit);
                actionBar.removeItem(decryptItem);
                actionBar.removeItem(destroyItem);
                actionBar.removeItem(reverseItem);
                actionBar.removeItem(groupItem);
                // & -2 clears only bit 1. Example: leaving edit mode from 1 gives 0, the add-file
                // step makes it 4, and at the top level the add-group step makes it 6.
                menuFlags = menuFlags & -2;
            }
            if ((menuFlags & 4) != 4)
            {
                actionBar.addItem(addFileItem);
                menuFlags = menuFlags | 4;
            }
            // Groups can be created only at the top level; inside a group the add-group item is
            // removed and bit 2 is cleared.
            if (selectedGroupId == -1)
            {
                if ((menuFlags & 2) != 2)
                {
                    actionBar.addItem(addGroupItem);
                    menuFlags = menuFlags | 2;
                }
            } else
            {
                menuFlags = menuFlags & -3;
                actionBar.removeItem(addGroupItem);
            }
        }
        actionBar.refreshItems();
    }

    /**
     * i indexes the group list in entryPair.first; the rename and delete listeners receive the
     * same index, and the rename listener also gets the view that holds the edited name.
     */
    public final void onGroupLongClick(int i)
    {
        View view = getLayoutInflater().inflate(R.layout.editline, null);
        GroupFolder groupfolder = (GroupFolder)((List)entryPair.first).get(i);
        ((EditText)view.findViewById(R.id.name)).setText(groupfolder.getName());
        (new AlertDialogBuilder(this)).setView(view).setTitle(R.string.app_name).useFullView().setPositiveButton(R.string.General_Rename, new RenameGroupListener(this, view, i)).setDeleteListener(new DeleteGroupListener(this, i)).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    public final void onActionClick(ActionBarItem actionbaritem)
    {
        // Request code 0; the browser is rooted at sdRootPath, and the chosen paths come back in
        // onActivityResult.
        if (actionbaritem == addFileItem)
            startActivityForResult((new Intent(this, FileBrowserActivity.class)).putExtra("SDROOT", sdRootPath), 0);
        else
        if (actionbaritem == editItem)
        {
            fileAdapter.toggleEditMode();
            updateMenu();
        } else
        if (actionbaritem == decryptItem)
        {
            List list1 = fileAdapter.getSelectedFiles();
            // An empty selection only shows a toast; destroy and group below behave the same way.
            if (list1.size() > 0)
                FileLockTask.createDecrypt(this, list1, this).execute();
            else
                Toast.makeText(this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
        } else
        if (actionbaritem == destroyItem)
        {
            if (fileAdapter.getSelectedFiles().size() > 0)
                (new AlertDialogBuilder(this)).setTitle(R.string.app_name).setMessage(R.string.File_Lock_Destroy).setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this)).setNegativeButton(android.R.string.cancel, null).create().show();
            else
                Toast.makeText(this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
        } else
        if (actionbaritem == reverseItem)
            fileAdapter.invertSelection();
        else
        if (actionbaritem == groupItem)
        {
            if (fileAdapter.getSelectedFiles().size() > 0)
            {
                View view = getLayoutInflater().inflate(R.layout.grouping, null);
                // The title is formatted with the number of selected files; the dialog's only
                // button is a cancel set as the positive button.
                AlertDialog alertdialog = (new AlertDialogBuilder(this)).setView(view).setTitle(getString(R.string.File_Lock_MoveToGroup, new Object[] {
                    Integer.valueOf(fileAdapter.getSelectedFiles().size())
                })).useFullView().setPositiveButton(android.R.string.cancel, null).create();
                // The adapter also serves as the grid's item click listener and receives the
                // dialog.
                groupMoveAdapter = new GroupListAdapter(this, alertdialog);
                GridViewEx gridviewex = (GridViewEx)view.findViewById(R.id.list);
                groupGrid = gridviewex;
                gridviewex.setAdapter(groupMoveAdapter);
                groupGrid.setOnItemClickListener(groupMoveAdapter);
                alertdialog.show();
            } else
            {
                Toast.makeText(this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
            }
        } else
        if (actionbaritem == addGroupItem)
        {
            View view1 = getLayoutInflater().inflate(R.layout.addgroup, null);
            (new AlertDialogBuilder(this)).setView(view1).setTitle(R.string.app_name).useFullView().setPositiveButton(android.R.string.ok, new CreateGroupListener(this, view1)).setNegativeButton(android.R.string.cancel, null).create().show();
        }
    }

    /**
     * Starts a fresh LoadFilesTask for the current group, then leaves edit mode and clears the
     * selection.
     */
    public final void onSelectionModeChanged()
    {
        fileLoader = new LoadFilesTask(selectedGroupId);
        fileLoader.attachActivity(this);
        if (fileAdapter.isEditMode())
        {
            fileAdapter.toggleEditMode();
            updateMenu();
        }
        fileAdapter.clearSelection();
    }

    /**
     * Example: on the standard card, opening a group named Work sets the subtitle to the
     * standard-card label followed by /Work.
     */
    public final void onGroupClick(int i)
    {
        selectedGroupId = ((GroupFolder)((List)entryPair.first).get(i)).getId();
        fileLoader = new LoadFilesTask(selectedGroupId);
        fileLoader.attachActivity(this);
        String s;
        if (sdRootPath.equals(Environment.getExternalStorageDirectory().toString()))
            s = getString(R.string.General_StandardSD);
        else
            s = getString(R.string.General_ExternalSD);
        actionBarWidget.setSubtitle((new StringBuilder()).append(s).append("/").append(((GroupFolder)((List)entryPair.first).get(i)).getName()).toString());
        // Edit mode is left directly; updateMenu then drops the add-group item because
        // selectedGroupId is no longer -1.
        if (fileAdapter.isEditMode())
            fileAdapter.toggleEditMode();
        updateMenu();
    }

    public final void onFileLongClick()
    {
        // The icon is set here because updateMenu changes it only when bit 1 of menuFlags flips.
        editItem.setIcon(R.drawable.ic_cancel_edit);
        updateMenu();
    }

    /**
     * Positions count the groups first and then the files, so the file index is i minus the group
     * count. Example: with 3 groups, position 5 selects file 2, which is passed alone to
     * createTempDecrypt.
     */
    public final void onFileClick(int i)
    {
        ArrayList arraylist = new ArrayList();
        int j = i - ((List)entryPair.first).size();
        arraylist.add(((List)entryPair.second).get(j));
        FileLockTask.createTempDecrypt(this, arraylist, this).execute();
    }

    /**
     * Only result code 1 with data is handled, and the request code is not checked. Each returned
     * path becomes a FileEntry of entryType on sdRootPath in the current group, and all of them
     * are encrypted in one task.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (resultCode == 1 && intent != null)
        {
            List list = intent.getStringArrayListExtra("extra_filelist");
            if (list != null)
            {
                ArrayList arraylist = new ArrayList();
                Iterator iterator = list.iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    String s = (String)iterator.next();
                    FileEntry fileentry = new FileEntry(entryType, sdRootPath);
                    fileentry.setPath(s);
                    fileentry.setGroupId(selectedGroupId);
                    arraylist.add(fileentry);
                } while (true);
                FileLockTask.createEncrypt(this, arraylist, this).execute();
            }
        }
    }

    /**
     * Each press steps back one level: edit mode first, then the open group, then the storage list
     * when there are several roots and files are showing, and only then the default finish.
     */
    public void onBackPressed()
    {
        if (fileAdapter.isEditMode())
            onActionClick(editItem);
        else
        if (selectedGroupId != -1)
        {
            // Returning to the top level reloads it and lets updateMenu bring back the add-group
            // item.
            selectedGroupId = -1;
            fileLoader = new LoadFilesTask(selectedGroupId);
            fileLoader.attachActivity(this);
            updateMenu();
            if (sdRootPath.equals(Environment.getExternalStorageDirectory().toString()))
                actionBar.setSubtitle(R.string.General_StandardSD);
            else
                actionBar.setSubtitle(R.string.General_ExternalSD);
        } else
        if (storageRoots.size() > 1 && currentAdapter == fileAdapter)
            showStorageList();
        else
            super.onBackPressed();
    }

    /**
     * Restores the user id saved in onSaveInstanceState; a stored 0 counts as no id.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (bundle != null && bundle.getLong("user") != 0)
            UserSession.setUserId(bundle.getLong("user"));
        LBEApplication.setLockType(23);
        actionBar = getActionBarWidget();
        setTitle(R.string.MainPage_Title_File);
        listView = new ListViewEx(this);
        listView.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // first holds GroupFolder entries and second holds file entries; both lists are later
        // cleared in place, so the adapter built on this pair keeps the same list objects.
        entryPair = new Pair(new ArrayList(), new ArrayList());
        storageAdapter = new StorageListAdapter(this);
        fileAdapter = new FileBrowserAdapter(this, entryPair);
        fileAdapter.setCallback(this);
        editItem = actionBar.newIconItem().setIcon(R.drawable.ic_edit).setListener(this);
        addFileItem = (ActionBarMenuItem)actionBar.newMenuItem().setText(R.string.General_AddFile).setListener(this);
        addGroupItem = (ActionBarMenuItem)actionBar.newMenuItem().setText(R.string.General_AddGroup).setListener(this);
        decryptItem = (ActionBarMenuItem)actionBar.newMenuItem().setText(R.string.General_Decrypt).setListener(this);
        destroyItem = (ActionBarMenuItem)actionBar.newMenuItem().setText(R.string.General_Destroy).setListener(this);
        reverseItem = (ActionBarMenuItem)actionBar.newMenuItem().setText(R.string.General_Reverse).setListener(this);
        groupItem = (ActionBarMenuItem)actionBar.newMenuItem().setText(R.string.General_Group).setListener(this);
        destroyItem.setStyle(2);
        lockManager = AppLockManager.getInstance();
        storageRoots = FileIndexDao.getStoragePaths();
        actionBar.addItem(addFileItem);
        actionBar.addItem(addGroupItem);
        // 6 sets bits 2 and 4 for the two add items just added, with edit mode off.
        menuFlags = 6;
        if (storageRoots.size() > 1)
        {
            showStorageList();
        } else
        {
            sdRootPath = FileIndexDao.getRootPath();
            // A failure while showing the list is ignored, and updateMenu still runs to settle the
            // action items.
            try
            {
                showFileList();
            }
            catch (Exception exception) { }
            updateMenu();
        }
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Each return to the screen, such as from the file browser, clears both lists and starts a new
     * load for the current group; a failing lockManager.refresh is ignored.
     */
    protected void onResume()
    {
        super.onResume();
        ((List)entryPair.first).clear();
        ((List)entryPair.second).clear();
        fileLoader = new LoadFilesTask(selectedGroupId);
        fileLoader.attachActivity(this);
        try
        {
            lockManager.refresh();
        }
        catch (Exception exception) { }
    }

    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putLong("user", UserSession.getUserId());
    }

    AppLockManager lockManager;
    ListViewEx listView;
    ActionBarHost actionBar;
    private ActionBarItem editItem;
    private ActionBarMenuItem destroyItem;
    private ActionBarMenuItem reverseItem;
    private ActionBarMenuItem groupItem;
    private ActionBarMenuItem addFileItem;
    private ActionBarMenuItem addGroupItem;
    private ActionBarMenuItem decryptItem;
    LoadingDialog loadingDialog;
    Pair entryPair;
    private StorageListAdapter storageAdapter;
    FileBrowserAdapter fileAdapter;
    /**
     * Set to whichever of the storage and file adapters is showing; onBackPressed compares it with
     * fileAdapter.
     */
    private BaseAdapter currentAdapter;
    GroupListAdapter groupMoveAdapter;
    private GridViewEx groupGrid;
    int entryType;
    Handler handler;
    private LoadFilesTask fileLoader;
    private int selectedGroupId;
    private int menuFlags;
    String sdRootPath;
    List storageRoots;
    List moveTargets;


}
