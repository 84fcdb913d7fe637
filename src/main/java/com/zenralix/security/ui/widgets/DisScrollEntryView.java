/*
 * Entry scroll view that keeps the given width but measures its height against a very large
 * AT_MOST limit, so it takes its content's full height rather than its parent's bound.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class DisScrollEntryView extends EntryScrollView {

    public DisScrollEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisScrollEntryView(Context context, AttributeSet attrs, int defyle) {
        super(context, attrs, defyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                536870911, MeasureSpec.AT_MOST));
    }
}
