/*
 * Handles clicks in a multi-choice dialog list. It copies the row's check state from the list view
 * into the helper's checkedItems array, when that array exists. It then passes the position and
 * that state to the helper's multi-choice listener, reading the state after the list view has
 * toggled it for this click.
 */
package com.zenralix.security.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceClickListener
  implements AdapterView.OnItemClickListener
{
  final AlertDialogHelper builder;
  final AlertController.RecycleListView listView;
  final AlertController controller;

  MultiChoiceClickListener(AlertDialogHelper builder, AlertController.RecycleListView listView, AlertController controller) {
	  this.builder = builder;
	  this.listView = listView;
	  this.controller = controller;
  }
  
  public final void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    if (this.builder.checkedItems != null) {
      this.builder.checkedItems[position] = this.listView.isItemChecked(position);
    }
    // The state is read from the list view again, so the listener and the array see the same
    // value.
    this.builder.multiChoiceClickListener.onClick(this.controller.dialogInterface, position, this.listView.isItemChecked(position));
  }
}
