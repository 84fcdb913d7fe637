/*
 * Scroll view with no fading edges. It intercepts a touch only when ScrollView's own check agrees
 * and the gesture detector also returns true. Because && short-circuits, the detector only sees
 * events that ScrollView would already intercept.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener(this));
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev)
                && gestureDetector.onTouchEvent(ev);
    }
}
