/*
 * An ArrayAdapter for multi-choice dialog rows. As each row view is produced, it marks that row
 * checked on the list view when the helper's checkedItems array has it set.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class CheckedArrayAdapter
  extends ArrayAdapter
{
  final AlertDialogHelper builder;
  final AlertController.RecycleListView listView;

  CheckedArrayAdapter(AlertDialogHelper builder, Context context, int resource, int textViewResourceId, CharSequence[] items, AlertController.RecycleListView listView)
  {
    super(context, resource, textViewResourceId, items);
    this.builder = builder;
    this.listView = listView;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = super.getView(position, convertView, parent);
    // Only ever sets rows to checked, never clears them. When the array is present, position must
    // lie inside it.
    if ((this.builder.checkedItems != null) && (this.builder.checkedItems[position])) {
      this.listView.setItemChecked(position, true);
    }
    return view;
  }
}
