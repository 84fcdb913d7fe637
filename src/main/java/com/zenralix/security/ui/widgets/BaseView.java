package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.view.View;

/**
 * Drives a view tree without being a view itself. Subclasses set view.
 */
public class BaseView {
	Context context;
	protected View view;

	protected BaseView(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * Null until the subclass sets view.
	 */
	public View getView() {
		return this.view;
	}
}
