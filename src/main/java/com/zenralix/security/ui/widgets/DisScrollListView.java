/*
 * List view that each constructor hands to ListViewEx.setupListView right after the superclass
 * constructor. It measures its height against a very large AT_MOST limit, so it takes the height
 * of all its rows instead of its parent's bound.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DisScrollListView extends ListView {

    public DisScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ListViewEx.setupListView(this);
    }

    public DisScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListViewEx.setupListView(this);
    }

    public DisScrollListView(Context context) {
        super(context);
        ListViewEx.setupListView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
