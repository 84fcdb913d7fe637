package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView carrying a recycleEnabled flag that every constructor sets to true. This class adds no
 * other behaviour.
 */
public class AlertController$RecycleListView extends ListView {

	boolean recycleEnabled;

	public AlertController$RecycleListView(Context context) {
		super(context);
		recycleEnabled = true;
	}

	public AlertController$RecycleListView(Context context, AttributeSet attrset) {
		super(context, attrset);
		recycleEnabled = true;
	}

	public AlertController$RecycleListView(Context context,
			AttributeSet attrset, int i) {
		super(context, attrset, i);
		recycleEnabled = true;
	}

}
