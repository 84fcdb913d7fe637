/*
 * Finishes BottomBarView's show slide by giving the content container back its resting bottom
 * margin. The content thus makes room for the bar only after the bar has slid fully in.
 */
package com.zenralix.security.ui.widgets;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class BarShownListener
  implements Animation.AnimationListener
{
  final BottomBarView bar;

  BarShownListener(BottomBarView bar) {
	  this.bar = bar;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    ((ViewGroup.MarginLayoutParams)this.bar.contentContainer.getLayoutParams()).bottomMargin = this.bar.restingMargin;
    // A margin changed on existing layout params takes effect only after requestLayout.
    this.bar.contentContainer.requestLayout();
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
