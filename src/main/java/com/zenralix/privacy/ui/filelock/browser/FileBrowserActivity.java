/*
 * Screen for choosing files and folders under a storage root to encrypt, returning them to the
 * caller as a list of paths in the result intent. The adapter loads directories and reports back
 * through ScanCallback; the activity delays the loading indicator and posts the path update on a
 * main-looper handler. Back moves up one directory until the root is reached, then cancels.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenralix.privacy.R;
import com.zenralix.privacy.ui.base.SDCardActivity;
import com.zenralix.security.ui.widgets.ActionBarButton;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.ActionBarItem;
import com.zenralix.security.ui.widgets.ActionBarItemListener;
import com.zenralix.security.ui.widgets.ListViewEx;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserActivity  extends SDCardActivity implements ScanCallback,ActionBarItemListener
{
	/**
	 * A scan that completes within these 500 ms never shows the loading text, because
	 * onLoadComplete removes the pending task.
	 */
	private long refreshDelay = 500L;
	/**
	 * Main-looper handler, so the posted tasks touch views on the UI thread whichever thread calls
	 * the scan callbacks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	ListViewEx listView;
	ActionBarHost toolbar;
	FileBrowserAdapter adapter;
	File rootDir;
	private Runnable loadingTask = new ShowLoadingTask(this);
	private Runnable updatePathTask = new UpdatePathTask(this);
	private ActionBarButton selectAllAction;
	private ActionBarButton encryptAction;
	
	@Override
	public void onActionClick(ActionBarItem actionBarItem)
	{
		if (encryptAction == actionBarItem)
		{
			// Selected folders are already expanded into paths by the adapter.
			ArrayList paths = adapter.getSelectedFiles();
			if (paths.size() > 0)
			{
				Intent data = new Intent();
				data.putStringArrayListExtra("extra_filelist", paths);					 
				// Result code 1 with the "extra_filelist" extra carries the chosen paths; an empty
				// selection shows a toast and the screen stays open.
				setResult(1, data);
				finish();
			}
			else
			{
				Toast.makeText(this, R.string.General_SelectFile, Toast.LENGTH_LONG).show();
			}
		}
		else if(selectAllAction == actionBarItem)
		{
			adapter.toggleSelectAll();
		}
		
	}
	
	@Override
	public void onLoadStart()
	{
		// Clears any pending show or update first, so only the newest load schedules the
		// indicator.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(loadingTask, refreshDelay);
	}

	@Override
	public void onLoadComplete()
	{
		handler.removeCallbacksAndMessages(null); 
		handler.post(updatePathTask);
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while a load is in progress.
		if (adapter.isLoading()) return;
		// At the root, back cancels the whole screen instead of moving up.
		if (rootDir.equals(adapter.getCurrentDir()))
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else
		{
			adapter.goToParent();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The optional "SDROOT" extra picks the root; without it the primary external storage is
		// used.
		String sdcardRoot = getIntent().getStringExtra("SDROOT");
		if (sdcardRoot != null)
			rootDir = new File(sdcardRoot);
		else
			rootDir = Environment.getExternalStorageDirectory();
		toolbar = getActionBarWidget();	
		setTitle(R.string.General_SelectFile);
		
		listView = new ListViewEx(FileBrowserActivity.this);
		listView.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setEmptyText(R.string.General_NoFile);
		listView.getListView().setCacheColorHint(Color.TRANSPARENT);
		listView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		listView.setDrawingCacheEnabled(false);

		adapter = new FileBrowserAdapter(FileBrowserActivity.this, rootDir);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		adapter.loadDirectory(rootDir);
		toolbar.setContent(listView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		encryptAction = (ActionBarButton) toolbar.createButton().setText(R.string.General_Encrypt).setListener(this);
		selectAllAction = (ActionBarButton) toolbar.createButton().setText(R.string.General_SelectAll).setListener(this);
		toolbar.addButton(encryptAction);
		toolbar.addButton(selectAllAction);
		toolbar.refresh();
	}

}
