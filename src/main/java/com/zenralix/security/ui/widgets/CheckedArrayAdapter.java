package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Array adapter for multi-choice lists that restores checks from checkedItems as rows are built.
 */
final class CheckedArrayAdapter
  extends ArrayAdapter
{
  final AlertDialogHelper builder;
  final AlertController.RecycleListView listView;

  CheckedArrayAdapter(AlertDialogHelper paramAlertDialogHelper, Context paramContext, int paramInt1, int paramInt2, CharSequence[] paramArrayOfCharSequence, AlertController.RecycleListView paramRecycleListView)
  {
    super(paramContext, paramInt1, paramInt2, paramArrayOfCharSequence);
    this.builder = paramAlertDialogHelper;
    this.listView = paramRecycleListView;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    // Only sets checks and never clears them. checkedItems must be at least as long as the item
    // array.
    if ((this.builder.checkedItems != null) && (this.builder.checkedItems[paramInt])) {
      this.listView.setItemChecked(paramInt, true);
    }
    return localView;
  }
}
