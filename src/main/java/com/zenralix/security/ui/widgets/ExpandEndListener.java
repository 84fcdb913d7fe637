/*
 * Finishes ActionBarHost.showMessage. When the slide ends, it gives the body the expanded top
 * margin and resets its translation to 0, so layout rather than translation now holds the body in
 * its lowered place.
 */
package com.zenralix.security.ui.widgets;

import android.widget.RelativeLayout;

import com.zenralix.security.DimenIds;

final class ExpandEndListener
  extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final ActionBarHost owner;

  ExpandEndListener(ActionBarHost host)
  {
    this.owner = host;
  }
  
  @Override
  public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.owner.bodyLayout.getLayoutParams();
    layoutParams.topMargin = this.owner.getContext().getResources().getDimensionPixelSize(DimenIds.headerExpandedMargin);
    this.owner.bodyLayout.setLayoutParams(layoutParams);
    com.nineoldandroids.view.ViewHelper.setTranslationY(this.owner.bodyLayout, 0.0F);
  }
}
