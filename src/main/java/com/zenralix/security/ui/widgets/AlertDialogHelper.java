/*
 * Holds everything a dialog builder gathers before it builds the dialog: title or custom title
 * view, icon, message, three buttons with their listeners, the list source with its choice mode
 * and listeners, a custom view with optional padding, and cancel and key listeners. Only the
 * context and the LayoutInflater taken from it are fixed at construction. Every other field is
 * package-private and written directly by code in the same package.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * What AlertDialogBuilder collects for create: texts, buttons, list, custom view and the cancel
 * settings. A dialog is cancelable, also by a touch outside, until the builder says otherwise.
 */
final class AlertDialogHelper {
	final Context context;
	final LayoutInflater inflater;
	CharSequence title;
	View customTitleView;
	Drawable icon;
	/**
	 * Zero is never a valid Android resource id, so it marks that no icon resource was given.
	 */
	int iconId = 0;
	CharSequence message;
	CharSequence positiveText;
	DialogInterface.OnClickListener positiveListener;
	CharSequence negativeText;
	DialogInterface.OnClickListener negativeListener;
	CharSequence neutralText;
	DialogInterface.OnClickListener neutralListener;
	boolean listItemsChecked;
	CharSequence[] items;
	Cursor cursor;
	ListAdapter adapter;
	boolean multiChoice;
	boolean singleChoice;
	boolean[] checkedItems;
	String labelColumn;
	String checkColumn;
	MarkerInterface marker;
	/**
	 * -1 is no valid list position, so by default no item is marked checked.
	 */
	int checkedItem = -1;
	DialogInterface.OnClickListener itemClickListener;
	DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;
	boolean recycleEnabled = true;
	View view;
	boolean viewSpacingSpecified;
	int viewPaddingLeft;
	int viewPaddingTop;
	int viewPaddingRight;
	int viewPaddingBottom;
	DialogInterface.OnCancelListener cancelListener;
	DialogInterface.OnKeyListener keyListener;
	boolean canceledOnTouchOutside = true;
	boolean cancelable = true;

	AlertDialogHelper(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}
