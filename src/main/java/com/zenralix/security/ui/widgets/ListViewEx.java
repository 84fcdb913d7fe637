package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list with an empty text and a loading message (AbsListViewContainer).
 */
public class ListViewEx extends AbsListViewContainer {

	public ListViewEx(Context context) {
		super(context);
	}

	@Override
	protected AbsListView createListView() {
		ListView listView = new ListView(getContext());
		// Applied at creation, so this list looks like every list set up elsewhere.
		setupListView(listView);
		return listView;
	}

	/**
	 * The look every list of the app shares: no cache colour, so it draws over any background.
	 */
	public static void setupListView(ListView listView) {
		// 0 is transparent. A non-zero hint would paint that colour behind the rows while
		// scrolling.
		listView.setCacheColorHint(0);
	}
}
