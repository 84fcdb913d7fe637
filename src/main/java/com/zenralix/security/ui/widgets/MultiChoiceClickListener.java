package com.zenralix.security.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceClickListener
  implements AdapterView.OnItemClickListener
{
  final AlertDialogHelper builder;
  final AlertController.RecycleListView listView;
  final AlertController controller;

  MultiChoiceClickListener(AlertDialogHelper paramAlertDialogHelper, AlertController.RecycleListView paramRecycleListView, AlertController paramAlertController) {
	  this.builder = paramAlertDialogHelper;
	  this.listView = paramRecycleListView;
	  this.controller = paramAlertController;
  }
  
  public final void onItemClick(AdapterView adapterView, View view, int paramInt, long paramLong)
  {
    // The list has already toggled the row, so its state is copied into checkedItems before the
    // listener is told the new value.
    if (this.builder.checkedItems != null) {
      this.builder.checkedItems[paramInt] = this.listView.isItemChecked(paramInt);
    }
    this.builder.multiChoiceClickListener.onClick(this.controller.dialogInterface, paramInt, this.listView.isItemChecked(paramInt));
  }
}
