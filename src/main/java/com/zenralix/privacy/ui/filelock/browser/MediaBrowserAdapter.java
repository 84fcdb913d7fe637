/*
 * Backs a grid that first shows the folders under a root that hold media of one type, then the
 * files of a chosen folder. A MediaScanThread walks the tree and posts each FolderItem to an
 * AdapterHandler on the main looper, which appends it to folders, while ThumbnailLoader fills in
 * the thumbnails. onItemClick opens a folder and pauses the scan, and showFolders goes back and
 * resumes it. Selection is a set of File objects that only applies in file mode. Scanning begins
 * only after startScan is called, and cancelLoading stops both the scan and thumbnail loading.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.utility.NativeUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class MediaBrowserAdapter extends BaseAdapter {
  Context context;
  private LayoutInflater inflater;
  /**
   * Extensions without the dot. MediaScanThread lowercases each file's suffix before looking it up
   * here, so only lower-case entries can match.
   */
  HashSet suffixes;
  private File rootDir;
  private BrowseMode mode;
  MediaType mediaType;
  /**
   * Grows only on the main looper, in the order the breadth-first scan reaches each folder.
   */
  ArrayList folders;
  /**
   * Null in folder mode; getCount, getItem and getView use it only in file mode.
   */
  private FolderItem currentFolder;
  /**
   * Holds files of currentFolder only, because it is cleared each time a folder is opened.
   */
  private HashSet selectedFiles;
  private ThumbnailLoader thumbnailLoader;
  private MediaScanThread scanner;
  Handler handler;
  /**
   * Subdirectory paths the scan will not queue, so their whole subtrees are skipped.
   */
  HashSet excludedPaths;
  NavigationListener listener;

  public MediaBrowserAdapter(Context context, MediaType mediaType, File paramFile) {
    this.excludedPaths = new HashSet();
    // Bound to the main looper, so folders changes and refreshes happen on the UI thread even
    // though the scan runs on its own thread.
    this.handler = new AdapterHandler(this, Looper.getMainLooper());
    this.excludedPaths.addAll(NativeUtility.getExcludedPaths());
    this.rootDir = paramFile;
    this.context = context;
    this.suffixes = new HashSet();
    this.inflater = LayoutInflater.from(this.context);
    this.mediaType = mediaType;

    String[] arrayOfString;
    // Image and Video read their extension lists from resources. Any other value leaves suffixes
    // empty, so the scan finds nothing to post.
    if (mediaType == MediaType.Image) {
      arrayOfString = this.context.getResources().getStringArray(R.array.imgsuffix);
    } else if (mediaType == MediaType.Video) {
      arrayOfString = this.context.getResources().getStringArray(R.array.videosuffix);
    } else {
      arrayOfString = new String[]{};
    }

    for (int i = 0; i < arrayOfString.length; i++) {
      this.suffixes.add(arrayOfString[i]);
    }


    this.mode = BrowseMode.FolderList;
    this.folders = new ArrayList();
    this.currentFolder = null;
    this.selectedFiles = new HashSet();
    this.thumbnailLoader = new ThumbnailLoader(this);
    // The thread is created here but not started; startScan starts it.
    this.scanner = new MediaScanThread(this, paramFile);
  }

  /**
   * The scan checks its stop flag before and after each wait on the pause lock, so a scan paused
   * in file mode ends only once it is resumed.
   */
  public final void cancelLoading() {
    this.scanner.requestStop();
    this.thumbnailLoader.stop();
  }

  /**
   * In folder mode the position indexes folders; in file mode it indexes currentFolder.files. For
   * example, tapping position 2 in the grid opens folders[2], clears the selection and pauses the
   * scan before its next folder. The same tap in file mode adds the file to the selection or
   * removes it.
   */
  public final void onItemClick(int paramInt) {
    if (this.mode == BrowseMode.FolderList) {
      this.mode = BrowseMode.FileList;
      this.currentFolder = ((FolderItem) this.folders.get(paramInt));
      this.selectedFiles.clear();
      this.scanner.pause();
      notifyDataSetChanged();
      if (this.listener != null) {
        // The listener receives the directory that was opened; the folder-grid paths pass null
        // instead.
        this.listener.onNavigate(this.mode, this.currentFolder.directory);
      }
    } else {
      File localFile = (File) this.currentFolder.files.get(paramInt);
      if (this.selectedFiles.contains(localFile)) {
        this.selectedFiles.remove(localFile);
      } else {
        this.selectedFiles.add(localFile);
      }
    }
    notifyDataSetChanged();
  }

  public final void setListener(NavigationListener listener) {
    this.listener = listener;
  }

  /**
   * A second Thread.start throws, and the catch absorbs that, so a repeat call only reports the
   * current mode again with no directory.
   */
  public final void startScan() {
    try {
      this.scanner.start();
    } catch (Exception e) {
    }

    if (this.listener != null) {
      this.listener.onNavigate(this.mode, null);
    }
  }

  /**
   * Sets the stop flag, which ends the thread rather than suspending it; the resumable pause is
   * the one onItemClick uses.
   */
  public final void pauseScan() {
    this.scanner.requestStop();
  }

  public final BrowseMode getMode() {
    return this.mode;
  }

  /**
   * selectedFiles is left untouched here; it is cleared only when a folder is next opened.
   */
  public final void showFolders() {
    this.currentFolder = null;
    this.mode = BrowseMode.FolderList;
    this.scanner.resumeScan();
    notifyDataSetChanged();
    if (this.listener != null) {
      this.listener.onNavigate(this.mode, null);
    }
  }

  /**
   * In file mode currentFolder is set, because onItemClick is the only place that enters FileList
   * and it assigns currentFolder there.
   */
  public final File getCurrentDir() {
    if (this.mode == BrowseMode.FolderList) {
      return this.rootDir;
    }
    return this.currentFolder.directory;
  }

  /**
   * Returns an empty list in folder mode. The order follows HashSet iteration, not the grid.
   */
  public final ArrayList getSelectedPaths() {
    ArrayList localArrayList = new ArrayList();
    if (this.mode == BrowseMode.FileList) {
      Iterator localIterator = this.selectedFiles.iterator();
      while (localIterator.hasNext()) {
        File localFile = (File) localIterator.next();
        localArrayList.add(localFile.getAbsolutePath());
      }
    }
    return localArrayList;
  }

  public final int getCount() {
    if (this.mode == BrowseMode.FolderList) {
      return this.folders.size();
    }
    return this.currentFolder.files.size();
  }

  public final Object getItem(int paramInt) {
    if (this.mode == BrowseMode.FolderList) {
      return this.folders.get(paramInt);
    }
    return this.currentFolder.files.get(paramInt);
  }

  public final long getItemId(int paramInt) {
    return paramInt;
  }

  /**
   * Every view's visibility is set for the current mode, so a cell recycled from the other mode
   * shows the right parts.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    if (paramView == null) {
      paramView = this.inflater.inflate(R.layout.mediabrowser_item, null);
      GridViewHolder localGridViewHolder2 = new GridViewHolder();
      localGridViewHolder2.thumbnail = (ImageView) paramView.findViewById(R.id.thumbnail);
      localGridViewHolder2.thumbnailContainer = ((RelativeLayout) paramView.findViewById(R.id.thumbnail_container));
      localGridViewHolder2.folderInfo = ((LinearLayout) paramView.findViewById(R.id.folderinfo));
      localGridViewHolder2.name = ((TextView) paramView.findViewById(R.id.name));
      localGridViewHolder2.fileCount = ((TextView) paramView.findViewById(R.id.filecount));
      localGridViewHolder2.videoIcon = ((ImageView) paramView.findViewById(R.id.video));
      localGridViewHolder2.selected = ((CheckBox) paramView.findViewById(R.id.selected));
      localGridViewHolder2.fileName = ((TextView) paramView.findViewById(R.id.filename));
      paramView.setTag(localGridViewHolder2);
      paramView.setBackgroundResource(R.drawable.list_selector_background);
    }
    GridViewHolder holder = (GridViewHolder) paramView.getTag();
    if (this.mode == BrowseMode.FolderList) {
      FolderItem folder = (FolderItem) this.folders.get(paramInt);
      holder.fileName.setVisibility(View.GONE);
      holder.selected.setVisibility(View.GONE);
      holder.folderInfo.setVisibility(View.VISIBLE);
      holder.thumbnailContainer.setBackgroundResource(R.drawable.ic_folder_background);
      holder.name.setText(folder.directory.getName());
      holder.fileCount.setText(Integer.toString(folder.files.size()));
      // A folder's thumbnail is its first media file. Each posted folder has at least one file, so
      // index 0 exists.
      this.thumbnailLoader.load(folder.files.get(0), holder.thumbnail);
    } else {
      File file = (File) this.currentFolder.files.get(paramInt);
      holder.fileName.setVisibility(View.VISIBLE);
      holder.selected.setVisibility(View.VISIBLE);
      holder.folderInfo.setVisibility(View.GONE);
      holder.thumbnailContainer.setBackgroundResource(R.drawable.ic_media_background);
      holder.fileName.setText(file.getName());
      // The check state is re-read from selectedFiles on every bind, so a toggle needs only a
      // refresh.
      holder.selected.setChecked(this.selectedFiles.contains(file));
      this.thumbnailLoader.load(file, holder.thumbnail);
    }

    if (this.mediaType == MediaType.Video) {
      holder.videoIcon.setVisibility(View.VISIBLE);
    } else {
      holder.videoIcon.setVisibility(View.GONE);
    }
    return paramView;
  }

  /**
   * Selects every file if any is unselected, and otherwise clears the selection. For example, 3 of
   * 5 selected becomes 5, and 5 of 5 becomes 0. Does nothing in folder mode.
   */
  public final void toggleSelectAll() {
    if (this.mode != BrowseMode.FileList) {
      return;
    }
    if (this.selectedFiles.size() < this.currentFolder.files.size()) {
      this.selectedFiles.addAll(this.currentFolder.files);
    } else {
      this.selectedFiles.clear();
    }
    notifyDataSetChanged();
  }
}
