package com.zenralix.security.ui.widgets;

import android.widget.RelativeLayout;

import com.zenralix.security.DimenIds;

final class ExpandEndListener
  extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final ActionBarHost owner;

  ExpandEndListener(ActionBarHost paramActionBarHost)
  {
    this.owner = paramActionBarHost;
  }
  
  /**
   * Runs when the expand animation ends. The body's top margin is then set from the
   * expanded-margin resource.
   */
  @Override
  public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.owner.bodyLayout.getLayoutParams();
    localLayoutParams.topMargin = this.owner.getContext().getResources().getDimensionPixelSize(DimenIds.headerExpandedMargin);
    this.owner.bodyLayout.setLayoutParams(localLayoutParams);
    com.nineoldandroids.view.ViewHelper.setTranslationY(this.owner.bodyLayout, 0.0F);
  }
}
