/*
 * Forwards a dialog list click to the helper's item listener with the row position, then dismisses
 * the dialog unless the list is in single-choice mode.
 */
package com.zenralix.security.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AlertDialogHelper builder;
  final AlertController controller;

  ListItemClickListener(AlertDialogHelper builder, AlertController controller) {
	  this.builder = builder;
	  this.controller = controller;
  }
  
  public final void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    // The listener runs before dismiss, so it sees the dialog still open.
    this.builder.itemClickListener.onClick(this.controller.dialogInterface, position);
    if (!this.builder.singleChoice) {
      this.controller.dialogInterface.dismiss();
    }
  }
}
