/*
 * A CursorAdapter for multi-choice dialog rows backed by a cursor. Each row shows the label column
 * and is checked on the list view when the check column holds 1. The two column indexes are
 * resolved once, in the constructor, from names in the AlertDialogHelper. Rows are inflated with
 * the helper's inflater.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.ViewIds;

final class CheckedCursorAdapter
  extends CursorAdapter
{
  final AlertDialogHelper builder;
  final AlertController.RecycleListView listView;
  private final int labelColumnIndex;
  private final int checkColumnIndex;

  CheckedCursorAdapter(AlertDialogHelper builder, Context context, Cursor cursor, AlertController.RecycleListView listView)
  {
    // false turns off auto-requery. The cursor must not be null, since its columns are looked up
    // next.
    super(context, cursor, false);
    this.builder = builder;
    this.listView = listView;
    // getColumnIndexOrThrow throws IllegalArgumentException if either column name is absent, so a
    // bad cursor fails when the dialog is built.
    this.labelColumnIndex = cursor.getColumnIndexOrThrow(builder.labelColumn);
    this.checkColumnIndex = cursor.getColumnIndexOrThrow(builder.checkColumn);
  }
  
  public final void bindView(View view, Context context, Cursor cursor)
  {
    ((CheckedTextView)view.findViewById(ViewIds.listItemText)).setText(cursor.getString(this.labelColumnIndex));
    // Any value other than 1, such as 0 or 2, leaves the row unchecked.
    this.listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.checkColumnIndex) == 1);
  }
  
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return this.builder.inflater.inflate(WidgetLayouts.dialogMultiChoiceItem, parent, false);
  }
}
