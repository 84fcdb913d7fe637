/*
 * Activity base that serves as its own DialogInterface and, in onCreate, builds an AlertController
 * over its window together with an AlertDialogHelper. Key down and key up events are offered to
 * the controller first, so its scroll view can consume them. Keys it does not consume fall through
 * to Activity.
 */
package com.zenralix.security.ui.widgets;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class AlertActivity extends Activity implements
		DialogInterface {

	protected AlertController alertController;

	protected AlertDialogHelper dialogHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller needs the window, so it is built during onCreate rather than at field
		// initialization.
		alertController = new AlertController(this, this, getWindow());
		dialogHelper = new AlertDialogHelper(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (alertController.handleKeyDown(event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (alertController.handleKeyUp(event))
			return true;
		else
			return super.onKeyUp(keyCode, event);
	}
}
