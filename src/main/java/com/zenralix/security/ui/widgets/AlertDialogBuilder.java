/*
 * A fluent builder that gathers dialog settings in an AlertDialogHelper and turns them into an
 * AlertDialog in create. The setters only store values. create reads them in a fixed order: custom
 * title or title and icons, message, buttons, then the list, then a custom view, then cancel and
 * key behaviour. For lists, it picks the adapter and click listener from the choice mode and the
 * data source given. Each create makes a new dialog from the same helper, so one builder can
 * produce several dialogs.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.ViewIds;
import com.zenralix.privacy.R;

public final class AlertDialogBuilder {
     /**
      * Holds every setting; the setters write into it and create reads it.
      */
     private final AlertDialogHelper params;

     public AlertDialogBuilder(Context context)
     {
        this.params = new AlertDialogHelper(context);
     }
     
    public final AlertDialogBuilder clearIcon()
    {
      // Zero still passes create's iconId >= 0 check, so setIcon(0) is called on the controller.
      this.params.iconId = 0;
      return this;
    }
    
    public final AlertDialogBuilder setTitleResource(int titleId)
    {
      // Resolves the string resource at once through the helper's context.
      this.params.title = this.params.context.getText(titleId);
      return this;
    }

    public final AlertDialogBuilder setTitle(int titleId) { return setTitleResource(titleId); }
    
    public final AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener)
    {
      this.params.positiveText = this.params.context.getText(textId);
      this.params.positiveListener = onClickListener;
      return this;
    }
    
    public final AlertDialogBuilder setNeutralButton(DialogInterface.OnClickListener onClickListener)
    {
      // The neutral button's label is always the General_Delete string, whatever the caller
      // intends.
      this.params.neutralText = this.params.context.getText(R.string.General_Delete);
      this.params.neutralListener = onClickListener;
      return this;
    }

    public final AlertDialogBuilder setDeleteListener(DialogInterface.OnClickListener onClickListener) { return setNeutralButton(onClickListener); }

    public final AlertDialogBuilder setNeutralListener(DialogInterface.OnClickListener onClickListener) { return setNeutralButton(onClickListener); }
    
    public final AlertDialogBuilder setView(View view)
    {
      this.params.view = view;
      // Clears the no-padding flag, so any setCompactView made before this call is undone.
      this.params.viewSpacingSpecified = false;
      return this;
    }

    /**
     * Call after setView: the custom view then fills the frame without padding.
     */
    public final AlertDialogBuilder setCompactView()
    {
      // With this flag set, create passes the helper's viewPadding fields to setCustomView instead
      // of calling setView.
      this.params.viewSpacingSpecified = true;
      return this;
    }

    public final AlertDialogBuilder useFullView() { return setCompactView(); }

    public final AlertDialogBuilder setNoPadding() { return setCompactView(); }

    public final AlertDialogBuilder setNoTitle() { return setCompactView(); }
    
    /**
     * Single-choice mode keeps the dialog open after a click. checkedItem is the row checked at
     * start.
     */
    public final AlertDialogBuilder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener onClickListener)
    {
      // Writes the same fields as setSingleChoiceItems. create prefers this adapter over items
      // whenever no cursor is set.
      this.params.adapter = adapter;
      this.params.itemClickListener = onClickListener;
      this.params.checkedItem = checkedItem;
      this.params.singleChoice = true;
      return this;
    }
    
    public final AlertDialogBuilder setTitle(CharSequence title)
    {
      this.params.title = title;
      return this;
    }
    
    public final AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener onClickListener)
    {
      this.params.items = items;
      this.params.itemClickListener = onClickListener;
      this.params.checkedItem = checkedItem;
      this.params.singleChoice = true;
      return this;
    }
    
    public final AlertDialogBuilder setCancelable()
    {
      // Sets cancelable to false, and create passes that value to the dialog's setCancelable.
      this.params.cancelable = false;
      return this;
    }

    public final AlertDialogBuilder setNotCancelable() { return setCancelable(); }
    
    public final AlertDialogBuilder setMessage(int messageId)
    {
      this.params.message = this.params.context.getText(messageId);
      return this;
    }

    public final AlertDialogBuilder setMessage(CharSequence message)
    {
      this.params.message = message;
      return this;
    }
    
    public final AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener)
    {
      this.params.negativeText = this.params.context.getText(textId);
      this.params.negativeListener = onClickListener;
      return this;
    }
    
    public final AlertDialogBuilder setCanceledOnTouchOutside()
    {
      // Sets the flag to false, so a touch outside the dialog does not cancel it.
      this.params.canceledOnTouchOutside = false;
      return this;
    }

    public final AlertDialogBuilder setNotCancelableOnTouchOutside() { return setCanceledOnTouchOutside(); }
    
    public final AlertDialog create() {
         AlertDialog localAlertDialog = new AlertDialog(this.params.context);
         AlertDialogHelper localAlertDialogHelper = this.params;
         AlertController localAlertController = localAlertDialog.alertController;
         // A custom title view replaces the title text and both icon settings.
         if (localAlertDialogHelper.customTitleView != null) {
        	 localAlertController.setCustomTitle(localAlertDialogHelper.customTitleView);
         } else {
        	 if (localAlertDialogHelper.title != null) {
        		 localAlertController.setTitle(localAlertDialogHelper.title);
             }
        	 if (localAlertDialogHelper.icon != null) {
        		 localAlertController.setIcon(localAlertDialogHelper.icon);
             }
        	 // Runs after the Drawable icon, so with iconId >= 0 the resource icon is the one set
        	 // last.
        	 if (localAlertDialogHelper.iconId >= 0) {
        		 localAlertController.setIcon(localAlertDialogHelper.iconId);
             }
         }
         if (localAlertDialogHelper.message != null) {
        	 localAlertController.setMessage(localAlertDialogHelper.message);
         }
         if (localAlertDialogHelper.positiveText != null) {
        	 // A button is added only when its text is set; its listener, even a null one, is
        	 // passed on as is.
        	 localAlertController.setButton(DialogInterface.BUTTON_POSITIVE, localAlertDialogHelper.positiveText, localAlertDialogHelper.positiveListener, null);
         }
         if (localAlertDialogHelper.negativeText != null) {
        	 localAlertController.setButton(DialogInterface.BUTTON_NEGATIVE, localAlertDialogHelper.negativeText, localAlertDialogHelper.negativeListener, null);
         }
         if (localAlertDialogHelper.neutralText != null) {
        	 localAlertController.setButton(DialogInterface.BUTTON_NEUTRAL, localAlertDialogHelper.neutralText, localAlertDialogHelper.neutralListener, null);
         }
         if (localAlertDialogHelper.listItemsChecked) {
        	 localAlertController.setListItemsChecked();
         }
         // A list is built when any one of items, cursor or adapter is set.
         if ((localAlertDialogHelper.items != null) || (localAlertDialogHelper.cursor != null) || (localAlertDialogHelper.adapter != null)) {
        	 AlertController.RecycleListView localRecycleListView = (AlertController.RecycleListView)localAlertDialogHelper.inflater.inflate(WidgetLayouts.dialogList, null);
        	 ListAdapter localListAdapter;
        	 // In multi-choice mode a cursor wins over items, and an adapter from
        	 // setSingleChoiceAdapter is not used.
        	 if (localAlertDialogHelper.multiChoice) {
        		 if (localAlertDialogHelper.cursor == null) {
        			 localListAdapter = new CheckedArrayAdapter(localAlertDialogHelper, localAlertDialogHelper.context, WidgetLayouts.dialogMultiChoiceItem, ViewIds.listItemText, localAlertDialogHelper.items, localRecycleListView);
        		 } else {
        			 localListAdapter = new CheckedCursorAdapter(localAlertDialogHelper, localAlertDialogHelper.context, localAlertDialogHelper.cursor, localRecycleListView);
        		 }
             } else {
                 int i;
                 // Only the row layout depends on the mode here; single choice and plain lists
                 // share the data-source logic below.
                 if (localAlertDialogHelper.singleChoice) {
                	 i = WidgetLayouts.dialogSingleChoiceItem;
                 } else {
                	 i = WidgetLayouts.dialogListItem;
                  }
            	 // Data source priority in these modes is cursor, then adapter, then items. For
            	 // example, with both an adapter and items set, the adapter is shown.
            	 if (localAlertDialogHelper.cursor == null) {
            		 if (localAlertDialogHelper.adapter != null) {
            			 localListAdapter = localAlertDialogHelper.adapter;
            		 } else {
            			 localListAdapter = new ArrayAdapter<>(localAlertDialogHelper.context, i, ViewIds.listItemText, localAlertDialogHelper.items);
            		 }
                  } else {
                     // The cursor's labelColumn fills the listItemText view of each row.
                     localListAdapter = new SimpleCursorAdapter(localAlertDialogHelper.context, i, localAlertDialogHelper.cursor, new String[] { localAlertDialogHelper.labelColumn }, new int[] { ViewIds.listItemText });
                  }
             }
        	 if (localAlertDialogHelper.marker != null) {
        		 MarkerInterface marker = localAlertDialogHelper.marker;
              }
        	 localAlertController.listAdapter = localListAdapter;
        	 // The initial checked row goes to the controller together with the adapter.
        	 localAlertController.checkedItem = localAlertDialogHelper.checkedItem;
        	 // An item click listener takes priority; the multi-choice listener is attached only
        	 // when none is set.
        	 if (localAlertDialogHelper.itemClickListener != null) {
        		 localRecycleListView.setOnItemClickListener(new ListItemClickListener(localAlertDialogHelper, localAlertController));
             } else if (localAlertDialogHelper.multiChoiceClickListener != null) {
                 localRecycleListView.setOnItemClickListener(new MultiChoiceClickListener(localAlertDialogHelper, localRecycleListView, localAlertController));
              }
            if (localAlertDialogHelper.itemSelectedListener != null) {
            	localRecycleListView.setOnItemSelectedListener(localAlertDialogHelper.itemSelectedListener);
             }
            // Plain lists keep the default choice mode.
            if (localAlertDialogHelper.singleChoice) {
            	localRecycleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
             } else if (localAlertDialogHelper.multiChoice) {
            	 localRecycleListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
             }
             localRecycleListView.recycleEnabled = localAlertDialogHelper.recycleEnabled;
             localAlertController.listView = localRecycleListView;
         }
         if (localAlertDialogHelper.view != null) {
             if (localAlertDialogHelper.viewSpacingSpecified) {
                 localAlertController.setCustomView(localAlertDialogHelper.view, localAlertDialogHelper.viewPaddingLeft, localAlertDialogHelper.viewPaddingTop, localAlertDialogHelper.viewPaddingRight, localAlertDialogHelper.viewPaddingBottom);
             } else {
                 localAlertController.setView(localAlertDialogHelper.view);
              }
          }
          // The cancel listener is always set, possibly to null; the key listener only when one
          // was given.
          localAlertDialog.setOnCancelListener(this.params.cancelListener);
          if (this.params.keyListener != null) {
              localAlertDialog.setOnKeyListener(this.params.keyListener);
          }
          // Both flags are false only after setCanceledOnTouchOutside or setCancelable; otherwise
          // the helper's own values apply.
          localAlertDialog.setCanceledOnTouchOutside(this.params.canceledOnTouchOutside);
          localAlertDialog.setCancelable(this.params.cancelable);
          return localAlertDialog;
    }

    public final AlertDialog show() {
         AlertDialog localAlertDialog = create();
         // Each call builds a new dialog, so keep the returned one in order to dismiss it.
         localAlertDialog.show();
         return localAlertDialog;
    }
}
