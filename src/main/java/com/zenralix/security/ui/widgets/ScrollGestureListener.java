/*
 * A gesture listener for CustomScrollView that treats a scroll step as handled only when it is
 * mostly vertical. The vertical distance must exceed twice the horizontal one: dy=10 with dx=4
 * gives 10 > 8, true, while dx=5 gives 10 > 10, false.
 */
package com.zenralix.security.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final CustomScrollView scrollView;

  ScrollGestureListener(CustomScrollView scrollView) {
	  this.scrollView = scrollView;
  }
  
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return Math.abs(distanceY) > 2.0F * Math.abs(distanceX);
  }
}
