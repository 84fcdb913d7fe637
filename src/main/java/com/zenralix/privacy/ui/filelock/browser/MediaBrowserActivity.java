package com.zenralix.privacy.ui.filelock.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.base.SDCardActivity;
import com.zenralix.security.ui.widgets.ActionBarButton;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;
import com.zenralix.security.ui.widgets.GridViewEx;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user pick photos or videos ("extra_mediatype" is a MediaType name), folder by folder,
 * under a storage root and returns their paths to the caller for encryption.
 */
public class MediaBrowserActivity extends SDCardActivity
	implements NavigationListener, ActionBarItemListener, AdapterView.OnItemClickListener
{
	GridViewEx gridView;
	ActionBarHost toolbar;
	MediaBrowserAdapter adapter;
	File rootDir;
	private ActionBarButton selectAllAction;
	private ActionBarButton encryptAction;

	@Override
	public void onActionClick(ActionBarItem actionBarItem)
	{
		// Returns result code 1 with the paths under "extra_filelist", as FileBrowserActivity does.
		if (encryptAction == actionBarItem)
		{
			ArrayList paths = adapter.getSelectedPaths();
			// An empty selection keeps the browser open and asks the user to pick something.
			if (paths.size() > 0)
			{
				setResult(1, new Intent().putStringArrayListExtra("extra_filelist", paths));
				finish();
			}
			else
			{
				Toast.makeText(this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
			}
		}
		else if (selectAllAction == actionBarItem)
		{
			// Only the adapter's selection changes; the browser stays open.
			adapter.toggleSelectAll();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		adapter.onItemClick(position);
	}

	@Override
	public void onNavigate(BrowseMode mode, File dir)
	{
		// The open folder's name, or the storage label over the folder list.
		if (mode == BrowseMode.FileList)
			toolbar.setSubtitle(dir.getName());
		else if (rootDir.equals(Environment.getExternalStorageDirectory()))
			toolbar.setSubtitle(R.string.General_StandardSD);
		else
			toolbar.setSubtitle(R.string.General_ExternalSD);
	}

	@Override
	public void onScanFinished()
	{
		// Called on the scan thread.
		runOnUiThread(new RefreshRunnable(this));
	}

	@Override
	public void onBackPressed()
	{
		// Inside a folder, back returns to the folder list; there, it leaves the browser.
		if (adapter.getMode() == BrowseMode.FileList)
		{
			adapter.showFolders();
		}
		else
		{
			// Canceled, so the caller gets no file list.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String sdcardRoot = getIntent().getStringExtra("SDROOT");
		// The SDROOT extra picks another storage root. Without it, primary external storage is
		// used.
		if (sdcardRoot != null)
			rootDir = new File(sdcardRoot);
		else
			rootDir = Environment.getExternalStorageDirectory();
		// Any value other than Video's name, including a missing extra, browses images.
		MediaType mediaType = MediaType.Video.toString().equals(getIntent().getStringExtra("extra_mediatype"))
				? MediaType.Video : MediaType.Image;
		toolbar = getActionBarWidget();
		setTitle(R.string.General_SelectFile);

		gridView = new GridViewEx(this);
		// Until the scan ends an empty grid means "still looking"; RefreshRunnable then says none.
		gridView.setEmptyText(R.string.General_Loading);
		adapter = new MediaBrowserAdapter(this, mediaType, rootDir);
		// The listener is set before startScan, so no navigation or scan callback is lost.
		adapter.setListener(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		toolbar.setContent(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		encryptAction = (ActionBarButton) toolbar.createButton().setText(R.string.General_Encrypt).setListener(this);
		selectAllAction = (ActionBarButton) toolbar.createButton().setText(R.string.General_SelectAll).setListener(this);
		toolbar.addButton(encryptAction);
		toolbar.addButton(selectAllAction);
		toolbar.refresh();
		// Started last, once the toolbar and grid exist, because the callbacks use them.
		adapter.startScan();
	}

	@Override
	protected void onDestroy()
	{
		// Stops loading before the activity goes away, so no scan result reaches a destroyed
		// screen.
		adapter.cancelLoading();
		super.onDestroy();
	}
}
