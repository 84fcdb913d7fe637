/*
 * Supplies a GridView as the list that AbsListViewContainer wraps, starting at three columns, and
 * forwards the column count, selector and click listeners to it. resetView switches the grid back
 * from any other column count.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid with an empty text and a loading message (AbsListViewContainer).
 */
public class GridViewEx extends AbsListViewContainer {
	/**
	 * The column count used at creation and restored by resetView.
	 */
	private static final int COLUMNS = 3;

	public GridViewEx(Context context) {
		super(context);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView createListView() {
		// Built from the container's context, so the grid uses the same theme and resources.
		GridView gridView = new GridView(getContext());
		gridView.setNumColumns(COLUMNS);
		return gridView;
	}

	public final void setNumColumns(int numColumns) { ((GridView) getListView()).setNumColumns(numColumns); }

	/**
	 * Back to the usual columns after the grid served as a one-column list.
	 */
	public final void resetView() { setNumColumns(COLUMNS); }

	public final void setSelector(Drawable selector) { getListView().setSelector(selector); }

	public final void setSelector(int resId) { getListView().setSelector(resId); }

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) { getListView().setOnItemClickListener(listener); }

	public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) { getListView().setOnItemLongClickListener(listener); }
}
