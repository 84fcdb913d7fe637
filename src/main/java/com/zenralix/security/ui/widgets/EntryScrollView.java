/*
 * Scroll view with 4dp of padding on every side; its one child, made in the constructor, is a
 * vertical LinearLayout.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenralix.security.ui.widgets.util.DensityUtils;

public class EntryScrollView extends ScrollView {
    private LinearLayout contentLayout;
    private SparseArray viewCache;
    private boolean clickable;

    public EntryScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntryScrollView(Context context, AttributeSet attrs, int defyle) {
        super(context, attrs, defyle);
        viewCache = new SparseArray();
        clickable = true;
        int padding = (int) DensityUtils.dipToPx(getContext(), 4f);
        setPadding(padding, padding, padding, padding);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // ScrollView accepts only one direct child, so adding another view to this scroll view
        // itself would throw.
        addView(contentLayout);
    }

    /**
     * Only stores the flag in this class; it is not passed on to View.setClickable.
     */
    public void setClickable(boolean isClickable) {
        clickable = isClickable;
    }
}
