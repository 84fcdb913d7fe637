/*
 * A modal progress dialog that inflates the loading layout, shows a message under a RotateView and
 * starts the rotation on show. Text set before onCreate is kept in the message field and applied
 * once the layout exists; after that it goes straight to the TextView.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.StyleIds;
import com.zenralix.security.ViewIds;

public final class LoadingDialog extends AlertDialog {
	private TextView messageView;
	private CharSequence message;
	private RotateView rotateView;

	public LoadingDialog(Context context) {
		this(context, StyleIds.loadingDialogTheme);
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	@Override
	public final void setMessage(CharSequence message) {
		if (this.messageView == null) {
			// The view is not inflated yet, so the text waits here for onCreate to read it.
			this.message = message;
		} else {
			// Once the view exists the message field is no longer updated, so only the TextView
			// holds later text.
			messageView.setText(message);
		}
	}

	/**
	 * Same as setMessage, with the same deferral before onCreate.
	 */
	public final void setLoadingText(CharSequence message) { setMessage(message); }

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(this.getContext()).inflate(WidgetLayouts.loadingDialog, null);
		this.rotateView = (RotateView) contentView.findViewById(ViewIds.rotateView);
		this.messageView = (TextView) contentView.findViewById(ViewIds.message);
		if (this.message != null) {
			messageView.setText(this.message);
		}
		this.setCustomView(contentView);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void show() {
		// The first show runs onCreate, which finds rotateView, so rotating starts after it.
		super.show();
		if (this.rotateView != null) {
			this.rotateView.startRotating();
		}
	}
}
