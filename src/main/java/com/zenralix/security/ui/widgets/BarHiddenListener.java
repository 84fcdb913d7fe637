/*
 * Finishes BottomBarView's animated hide. The bar becomes GONE only when the slide ends, so it
 * stays visible while sliding out.
 */
package com.zenralix.security.ui.widgets;

import android.view.View;
import android.view.animation.Animation;

final class BarHiddenListener
  implements Animation.AnimationListener
{
  final BottomBarView bar;

  BarHiddenListener(BottomBarView bar) {
	  this.bar = bar;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    this.bar.barView.setVisibility(View.GONE);
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
