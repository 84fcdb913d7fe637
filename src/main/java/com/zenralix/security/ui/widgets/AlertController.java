/*
 * Lays out an alert dialog inside a given window. Setters only store title, message, icon, button
 * and custom views. installContent then inflates the dialog layout, fills or hides each panel, and
 * chooses background drawables by which panels are present. All three buttons share one
 * AlertButtonListener, and listeners passed to setButton are wrapped as messages for a
 * DialogHandler bound to the dialog interface. After installContent, only title, message and icon
 * setters change what is shown; buttons and custom views must be set before it.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.StyleIds;
import com.zenralix.security.StyleableIds;
import com.zenralix.security.ThemeResources;
import com.zenralix.security.ViewIds;

public final class AlertController {

	/**
	 * listAdapter and listView are package-visible and not set in this class; when both are set,
	 * setBackgrounds attaches the adapter and restores checkedItem.
	 */
	ListAdapter listAdapter;
	/**
	 * Set by setListItemsChecked; makes setBackgrounds give the custom frame the list-style
	 * background set.
	 */
	private boolean listItemsChecked;
	ListView listView;
	private TextView messageView;
	private CharSequence messageText;
	Button neg;
	/**
	 * Each button's Message is either the one passed to setButton or one built from its listener;
	 * it is null when neither was given.
	 */
	Message negMessage;
	private CharSequence negativeButtonText;
	private View customView;
	private CharSequence titleText;
	private TextView titleView;
	private View customTitleView;
	private View divider;
	private View secondDivider;
	private Drawable icon;
	private ImageView iconView;
	/**
	 * -1 means no resource chosen. installContent loads it only when it is above zero, and
	 * setIcon(0) hides the icon view.
	 */
	private int iconId;
	Handler handler;
	Button neutral;
	Message neutralMessage;
	private CharSequence neutralButtonText;
	final DialogInterface dialogInterface;
	private ScrollView scrollView;
	Button positive;
	Message positiveMessage;
	private CharSequence positiveButtonText;
	private final Context context;
	private boolean viewSpacingSpecified;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	/**
	 * -1 means no selection; any value of 0 or more is checked and scrolled to once the adapter is
	 * attached.
	 */
	int checkedItem;
	View.OnClickListener buttonHandler;
	private final Window window;

	public AlertController(Context context, DialogInterface dialoginterface,
			Window window) {
		viewSpacingSpecified = false;
		iconId = -1;
		checkedItem = -1;
		buttonHandler = new AlertButtonListener(this);
		this.context = context;
		dialogInterface = dialoginterface;
		this.window = window;
		handler = new DialogHandler(dialoginterface);
	}

	/**
	 * The cast requires the button to sit in a LinearLayout; it is used when exactly one button
	 * shows.
	 */
	private static void centerButton(Button button) {
		android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) button
				.getLayoutParams();
		layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setLayoutParams(layoutparams);
	}

	/**
	 * Walks the tree depth-first, children last to first, and stops at the first view that reports
	 * itself as a text editor.
	 */
	private static boolean containsTextEditor(View view) {
		boolean flag;
		if (view.onCheckIsTextEditor())
			return true;
		if (!(view instanceof ViewGroup))
			return false;
		ViewGroup viewgroup = (ViewGroup) view;
		for (int i = -1 + viewgroup.getChildCount(); i >= 0; i--)
			if (containsTextEditor(viewgroup.getChildAt(i)))
				return true;

		flag = false;
		return flag;
	}

	/**
	 * Orders the panels top to bottom: title if shown, content unless gone, custom frame if
	 * present, and buttons if shown. Each gets a styled-attribute background by position: first of
	 * several takes index 1, middle ones 2, the last 3, and a lone panel 0. A list-style panel
	 * (content with a list view, or the custom frame when listItemsChecked) uses 5, 6, 7 and 4
	 * instead, and the button panel as last uses 8. Example: title, content with a list, and
	 * buttons give title 1, content 6, buttons 8.
	 */
	private void setBackgrounds(LinearLayout linearlayout,
			LinearLayout linearlayout1, View view, boolean flag,
			TypedArray typedarray, boolean flag1, View view1) {
		int i = typedarray.getResourceId(0, ThemeResources.topBackground);
		int j = typedarray.getResourceId(1, ThemeResources.middleBackground);
		int k = typedarray.getResourceId(2, ThemeResources.bottomBackground);
		int l = typedarray.getResourceId(3, ThemeResources.singleBackground);
		int i1 = typedarray.getResourceId(4, ThemeResources.topBackground);
		int j1 = typedarray.getResourceId(5, ThemeResources.middleBackground);
		int k1 = typedarray.getResourceId(6, ThemeResources.bottomBackground);
		int l1 = typedarray.getResourceId(7, ThemeResources.singleBackground);
		int i2 = typedarray.getResourceId(8, ThemeResources.singleBackground);
		View aview[] = new View[4];
		boolean aflag[] = new boolean[4];
		byte byte0 = 0;
		if (flag1) {
			aview[0] = linearlayout;
			aflag[0] = false;
			byte0 = 1;
		}
		// A gone content panel leaves a null slot that the loop skips, but it still uses up that
		// index.
		if (linearlayout1.getVisibility() == View.GONE) // 8
		{
			aview[byte0] = null;
		} else
		{
			aview[byte0] = linearlayout1;
		}
		aflag[byte0] = listView != null;
		byte0++;
		if (view != null) {
			aview[byte0] = view;
			aflag[byte0] = listItemsChecked;
			byte0++;
		}
		if (flag) {
			aview[byte0] = view1;
			aflag[byte0] = true;
		}
		boolean flag2 = false;
		View view2 = null;
		boolean flag3 = false;
		// Each background is set one step late, once the loop knows whether another panel follows;
		// flag3 records that an earlier panel already got one.
		for (int i3 = 0; i3 < aview.length; i3++) {
			View view3 = aview[i3];
			if (view3 == null)
				continue;
			if (view2 != null) {
				if (!flag3) {
					if (flag2)
						view2.setBackgroundResource(j1);
					else
						view2.setBackgroundResource(j);
				} else {
					if (flag2)
						view2.setBackgroundResource(k1);
					else
						view2.setBackgroundResource(k);
				}
				flag3 = true;
			}
			flag2 = aflag[i3];
			view2 = view3;
		}

		if (view2 != null) {
			if (flag3) {
				if (flag2)
					if (flag)
						view2.setBackgroundResource(i2);
					else
						view2.setBackgroundResource(l1);
				else
					view2.setBackgroundResource(l);
			} else if (flag2)
				view2.setBackgroundResource(i1);
			else
				view2.setBackgroundResource(i);
		}
		// checkedItem is applied only after the adapter is attached, since checking and selecting
		// need its items.
		if (listView != null && listAdapter != null) {
			listView.setAdapter(listAdapter);
			if (checkedItem >= 0) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		}
	}

	/**
	 * Call this once, after all setters. requestFeature must come before setContentView, or the
	 * window throws.
	 */
	public final void installContent() {
		boolean flag = true;
		int i = 0;
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// FLAG_ALT_FOCUSABLE_IM is set only when no custom view contains a text
		// editor, so dialogs with input fields keep normal keyboard behaviour.
		if (customView == null || !containsTextEditor(customView))
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(WidgetLayouts.alertDialog);
		LinearLayout linearlayout = (LinearLayout) window
				.findViewById(ViewIds.contentPanel);
		divider = window.findViewById(ViewIds.topDivider);
		secondDivider = window.findViewById(ViewIds.bottomDivider);
		scrollView = (ScrollView) window.findViewById(ViewIds.scrollView);
		scrollView.setFocusable(false);
		messageView = (TextView) window.findViewById(ViewIds.messageView);
		// With no message text, the message view is removed. If a list is set, it replaces the
		// scroll view and the content panel takes the spare height with weight 1; otherwise the
		// whole content panel is hidden.
		if (messageView != null) {
			if (messageText != null) {
				messageView.setText(messageText);
			} else {
				messageView.setVisibility(View.GONE);
				scrollView.removeView(messageView);
				if (listView != null) {
					linearlayout.removeView(window
							.findViewById(ViewIds.scrollView));
					linearlayout.addView(listView,
							new android.widget.LinearLayout.LayoutParams(-1, -1));
					linearlayout
							.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
									-1, 0, 1.0F));
				} else {
					linearlayout.setVisibility(View.GONE);
				}
			}
		}
		// i gathers one bit per shown button (1 positive, 2 negative, 4 neutral), which picks the
		// button backgrounds below.
		positive = (Button) window.findViewById(ViewIds.positiveButton);
		positive.setOnClickListener(buttonHandler);
		if (TextUtils.isEmpty(positiveButtonText)) {
			positive.setVisibility(View.GONE);
		} else {
			positive.setText(positiveButtonText);
			positive.setVisibility(View.VISIBLE);
			i = 1;
		}
		neg = (Button) window.findViewById(ViewIds.negativeButton);
		neg.setOnClickListener(buttonHandler);
		if (TextUtils.isEmpty(negativeButtonText)) {
			neg.setVisibility(View.GONE);
		} else {
			neg.setText(negativeButtonText);
			neg.setVisibility(View.VISIBLE);
			i |= 2;
		}
		neutral = (Button) window
				.findViewById(ViewIds.neutralButton);
		neutral.setOnClickListener(buttonHandler);
		if (TextUtils.isEmpty(neutralButtonText)) {
			neutral.setVisibility(View.GONE);
		} else {
			neutral.setText(neutralButtonText);
			neutral.setVisibility(View.VISIBLE);
			i |= 4;
		}
		// The first divider shows when positive sits beside another button; the second shows when
		// negative and neutral both show.
		if ((!TextUtils.isEmpty(positiveButtonText) && !TextUtils
				.isEmpty(negativeButtonText))
				|| (!TextUtils.isEmpty(positiveButtonText) && !TextUtils
						.isEmpty(neutralButtonText)))
			divider.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(neutralButtonText)
				&& !TextUtils.isEmpty(negativeButtonText))
			secondDivider.setVisibility(View.VISIBLE);
		// Example: positive and neutral only gives i = 5, so positive takes the first background
		// and neutral the last. A lone button (1, 2 or 4) is centered and takes the single
		// background; i = 0 changes nothing.
		if (i == 7) {
			positive.setBackgroundResource(ThemeResources.firstButtonBackground);
			neg.setBackgroundResource(ThemeResources.middleButtonBackground);
			neutral.setBackgroundResource(ThemeResources.lastButtonBackground);
		} else if (i == 3) {
			positive.setBackgroundResource(ThemeResources.firstButtonBackground);
			neg.setBackgroundResource(ThemeResources.lastButtonBackground);
		} else if (i == 5) {
			positive.setBackgroundResource(ThemeResources.firstButtonBackground);
			neutral.setBackgroundResource(ThemeResources.lastButtonBackground);
		} else if (i == 6) {
			neg.setBackgroundResource(ThemeResources.firstButtonBackground);
			neutral.setBackgroundResource(ThemeResources.lastButtonBackground);
		} else if (i == 1) {
			centerButton(positive);
			positive.setBackgroundResource(ThemeResources.singleButtonBackground);
		} else if (i == 2) {
			centerButton(neg);
			neg.setBackgroundResource(ThemeResources.singleButtonBackground);
		} else if (i == 4) {
			centerButton(neutral);
			neutral.setBackgroundResource(ThemeResources.singleButtonBackground);
		}
		boolean flag1;
		boolean flag2;
		LinearLayout linearlayout1;
		TypedArray typedarray;
		// flag1 is true when any button shows; it decides whether the button panel stays and
		// whether it counts in setBackgrounds.
		if (i != 0)
			flag1 = flag;
		else
			flag1 = false;
		linearlayout1 = (LinearLayout) window
				.findViewById(ViewIds.titlePanel);
		typedarray = context.obtainStyledAttributes(null,
				StyleableIds.attrsSetA, StyleIds.defaultDialogStyle, 0);
		// A custom title replaces the icon row, and flag stays true, so the title panel still
		// counts in setBackgrounds.
		if (customTitleView != null) {
			android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
					-1, -2);
			linearlayout1.addView(customTitleView, layoutparams);
			window.findViewById(ViewIds.iconContainer).setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(titleText))
				flag2 = flag;
			else
				flag2 = false;
			iconView = (ImageView) window.findViewById(ViewIds.iconView);
			if (flag2) {
				titleView = (TextView) window
						.findViewById(ViewIds.titleView);
				titleView.setText(titleText);
				// Icon priority is a resource id above zero, then a drawable. With neither, the
				// icon view is hidden and its padding moves to the title text.
				if (iconId > 0)
					iconView.setImageResource(iconId);
				else if (icon != null)
					iconView.setImageDrawable(icon);
				else if (iconId <= 0) {
					titleView.setPadding(iconView.getPaddingLeft(),
							iconView.getPaddingTop(),
							iconView.getPaddingRight(),
							iconView.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}
			} else {
				// Without title text the icon container is hidden and flag turns false, leaving
				// the title panel out of setBackgrounds.
				window.findViewById(ViewIds.iconContainer).setVisibility(
						View.GONE);
				iconView.setVisibility(View.GONE);
				flag = false;
			}
		}
		View view2 = window.findViewById(ViewIds.buttonPanel);
		if (!flag1)
			view2.setVisibility(View.GONE);
		FrameLayout framelayout = null;
		if (customView != null) {
			framelayout = (FrameLayout) window
					.findViewById(ViewIds.customFrame);
			FrameLayout framelayout1 = (FrameLayout) window
					.findViewById(ViewIds.customContainer);
			framelayout1.addView(customView,
					new android.view.ViewGroup.LayoutParams(-1, -1));
			if (viewSpacingSpecified)
				framelayout1.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
			// With a list also present, the custom frame's weight drops to 0, so the list panel
			// with weight 1 keeps the spare height.
			if (listView != null)
				((android.widget.LinearLayout.LayoutParams) framelayout
						.getLayoutParams()).weight = 0.0F;
		} else {
			window.findViewById(ViewIds.customFrame).setVisibility(View.GONE);
			framelayout = null;
		}
		// Passes the title panel, content panel, custom frame (null when absent), whether buttons
		// show, the styled attributes, whether the title shows, and the button panel.
		setBackgrounds(linearlayout1, linearlayout, framelayout, flag1,
				typedarray, flag, view2);
		// Recycled only after setBackgrounds has read every index.
		typedarray.recycle();
		return;
	}

	/**
	 * True only when the scroll view exists and consumed the key, such as arrow keys scrolling a
	 * long message. Before installContent the scroll view is null, so every key passes through.
	 */
	public final boolean handleKeyDown(KeyEvent keyevent) {
		boolean flag;
		if (scrollView != null
				&& scrollView.executeKeyEvent(keyevent))
			flag = true;
		else
			flag = false;
		return flag;
	}

	public final boolean handleKeyUp(KeyEvent keyevent) {
		boolean flag;
		if (scrollView != null
				&& scrollView.executeKeyEvent(keyevent))
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * A listener takes precedence over the given message: it is wrapped in a handler message whose
	 * what is the button id. With neither, the button's message is null.
	 */
	public final void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message message) {
		if (listener != null)
			message = handler.obtainMessage(whichButton, listener);
		// Any other button id throws.
		switch (whichButton) {
		case DialogInterface.BUTTON_NEUTRAL:
			neutralButtonText = text;
			neutralMessage = message;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			negativeButtonText = text;
			negMessage = message;
			break;

		case DialogInterface.BUTTON_POSITIVE:
			positiveButtonText = text;
			positiveMessage = message;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public final void setCustomTitle(View view) {
		customTitleView = view;
	}

	/**
	 * Padding is applied to the custom container only because this overload sets
	 * viewSpacingSpecified; setView clears it again.
	 */
	public final void setCustomView(View view, int left, int top, int right, int bottom) {
		customView = view;
		viewSpacingSpecified = true;
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/**
	 * Before installContent only the id is stored. Afterwards a positive id loads at once, 0 hides
	 * the icon view, and a negative id changes nothing on screen.
	 */
	public final void setIcon(int resId) {
		iconId = resId;
		if (iconView != null)
			if (resId > 0)
				iconView.setImageResource(iconId);
			else if (resId == 0)
				iconView.setVisibility(View.GONE);
	}

	/**
	 * A null drawable is stored but leaves a shown icon as it is.
	 */
	public final void setIcon(Drawable drawable) {
		icon = drawable;
		if (iconView != null && icon != null)
			iconView.setImageDrawable(icon);
	}

	public final void setListItemsChecked() {
		listItemsChecked = true;
	}

	public final void setMessage(CharSequence text) {
		messageText = text;
		if (messageView != null)
			messageView.setText(text);
	}

	public final void setTitle(CharSequence text) {
		titleText = text;
		if (titleView != null)
			titleView.setText(text);
	}

	public final void setView(View view) {
		customView = view;
		viewSpacingSpecified = false;
	}

	public final Button getPositiveButton() {
		return positive;
	}

	/**
	 * ListView subclass whose recycleEnabled flag starts true in all three constructors.
	 */
	public static class RecycleListView extends ListView {

		boolean recycleEnabled;

		public RecycleListView(Context context) {
			super(context);
			recycleEnabled = true;
		}

		public RecycleListView(Context context, AttributeSet attrset) {
			super(context, attrset);
			recycleEnabled = true;
		}

		public RecycleListView(Context context,
				AttributeSet attrset, int i) {
			super(context, attrset, i);
			recycleEnabled = true;
		}

	}

}
