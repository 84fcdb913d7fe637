package com.zenralix.security.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final CustomScrollView scrollView;

  ScrollGestureListener(CustomScrollView paramCustomScrollView) {
	  scrollView = paramCustomScrollView;
  }
  
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Claims the scroll only when it is mostly vertical. distanceY 30 with distanceX 10 is
    // claimed, but 20 with 10 is not.
    return Math.abs(paramFloat2) > 2.0F * Math.abs(paramFloat1);
  }
}
