/*
 * List adapter for the file browser: holds the current directory's entries, opens folders on tap,
 * toggles selection on files and turns the selection into a path list. Each loadDirectory call
 * raises loadDepth and runs a FolderScanTask on a new thread, and isLoading reports whether
 * loadDepth is non-zero. Rows reuse inflated views through ItemViewHolder and share one row
 * listener and one check-box listener.
 */
package com.zenralix.privacy.ui.filelock.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.utility.NativeUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public final class FileBrowserAdapter extends BaseAdapter {
  /**
   * Only loadDirectory in this class changes it, raising it by one per request.
   */
  int loadDepth;
  File currentDir;
  ArrayList items;
  /**
   * Filled once in the constructor from NativeUtility.getExcludedPaths.
   */
  HashSet excludedPaths = new HashSet();
  Handler handler = new ResultHandler(this, Looper.getMainLooper());
  private View.OnClickListener rowClickListener = new ItemClickListener(this);
  private View.OnClickListener checkClickListener = new SelectionClickListener(this);
  ScanCallback listener;
  private Context context;
  private LayoutInflater inflater;

  public FileBrowserAdapter(Context context, File rootDir) {
    this.excludedPaths.addAll(NativeUtility.getExcludedPaths());
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.currentDir = rootDir;
    this.items = new ArrayList();
    this.listener = null;
  }

  public final void goToParent() {
    // The activity calls this only when the current directory differs from its root.
    loadDirectory(this.currentDir.getParentFile());
  }

  public final void onItemToggled(int position) {
    FileItem item = (FileItem) this.items.get(position);
    // Kind 0 rows show the folder icon; tapping one opens it instead of toggling its selection.
    if (item.kind == 0) {
      loadDirectory(item.file);
    } else {
      item.selected = !item.selected;
      notifyDataSetChanged();
    }
  }

  public final void setListener(ScanCallback listener) {
    this.listener = listener;
  }

  public final void loadDirectory(File rootDir) {
    // currentDir is not changed here; each request gets its own thread.
    this.loadDepth++;
    new Thread(new FolderScanTask(this, rootDir)).start();
  }

  public final File getCurrentDir() {
    return this.currentDir;
  }

  public final boolean isLoading() {
    return this.loadDepth != 0;
  }

  public final void toggleSelectAll() {
    // Counts selected rows; e.g. with 3 of 5 selected everything gets selected, with 5 of 5
    // everything is cleared, and an empty list stays unchanged.
    int selected = 0;
    for (FileItem item : (ArrayList<FileItem>)items) {
      selected = item.selected ? selected + 1 : selected;
    }
    // Select everything unless all items are already selected
    if (selected < this.items.size()) {
      for (FileItem item : (ArrayList<FileItem>)items) {
        item.selected = true;
      }
    } else {
      for (FileItem item : (ArrayList<FileItem>)items) {
        item.selected = false;
      }
    }
    notifyDataSetChanged();
  }

  public final ArrayList getSelectedFiles() {
    ArrayList fileList = new ArrayList();
    for (FileItem item : (ArrayList<FileItem>)items) {
      // Skips rows that are unselected or whose file no longer exists.
      if ((!item.selected) || (!item.file.exists()))
        continue;
      if (item.file.isDirectory()) {
        ArrayList <String>subFileList = new ArrayList<String>();
        ArrayList <String>subDirList = new ArrayList<String>();
        // A selected folder contributes the entries NativeUtility.listFiles puts in subDirList,
        // not its own path.
        NativeUtility.listFiles(item.file.getAbsolutePath(), null, subFileList, subDirList);
        fileList.addAll(subDirList);
      } else {
        fileList.add(item.file.getAbsolutePath());
      }
    }
    return fileList;
  }

  @Override
  public final int getCount() {
    return this.items.size();
  }

  @Override
  public final Object getItem(int index) {
    return this.items.get(index);
  }

  @Override
  public final long getItemId(int index) {
    // Ids are simply row positions.
    return index;
  }

  @Override
  public final View getView(int index, View view, ViewGroup viewGroup) {
    ItemViewHolder holder = null;
    // A new row is inflated and wired once, with its holder stored in the tag for reuse.
    if (view == null) {
      view = this.inflater.inflate(R.layout.filebrowser_item, null);
      holder = new ItemViewHolder();
      holder.thumbnail = ((ImageView)view.findViewById(R.id.type));
      holder.name = ((TextView)view.findViewById(R.id.name));
      holder.subtitle = ((TextView)view.findViewById(R.id.size));
      holder.checkBox = ((CheckBox)view.findViewById(R.id.selected));
      holder.checkBox.setOnClickListener(this.checkClickListener);
      view.setTag(holder);
      view.setOnClickListener(this.rowClickListener);
      view.setBackgroundResource(R.drawable.list_selector_background);
    } else {
      holder = (ItemViewHolder)view.getTag();
    }
    try {
      FileItem item = (FileItem)items.get(index);
      if (item.kind == 0) {
        holder.thumbnail.setImageResource(R.drawable.ic_folder);
        holder.subtitle.setText(context.getString(R.string.General_Children, new Object[] { Integer.valueOf(item.childCount) }));
      } else {
        holder.thumbnail.setImageResource(R.drawable.ic_file);
        // File rows force the size text visible; folder rows show their child count instead.
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(Formatter.formatFileSize(context, item.size));
      }
      holder.name.setText(item.file.getName());
      holder.checkBox.setChecked(item.selected);
      holder.position = index;
      // The row position goes on both the holder and the check-box tag so the shared listeners can
      // tell which row was tapped.
      holder.checkBox.setTag(Integer.valueOf(index));
    } catch (Exception e) {
    }
    return view;
  }
}
