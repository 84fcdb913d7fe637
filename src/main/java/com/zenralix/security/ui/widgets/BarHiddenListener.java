package com.zenralix.security.ui.widgets;

import android.view.animation.Animation;

final class BarHiddenListener
  implements Animation.AnimationListener
{
  final BottomBarView bar;

  BarHiddenListener(BottomBarView paramBottomBarView) {
	  bar = paramBottomBarView;
  }
  
  /**
   * The bar becomes GONE only when the slide ends, so it stays visible while moving out.
   */
  public final void onAnimationEnd(Animation animation)
  {
    this.bar.barView.setVisibility(8);
  }
  
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  public final void onAnimationStart(Animation paramAnimation) {}
}
