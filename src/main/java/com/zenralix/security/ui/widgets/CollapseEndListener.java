package com.zenralix.security.ui.widgets;

import android.widget.RelativeLayout;

import com.zenralix.security.DimenIds;

final class CollapseEndListener
  extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final ActionBarHost owner;

  CollapseEndListener(ActionBarHost paramActionBarHost)
  {
    this.owner = paramActionBarHost;
  }
  
  /**
   * Runs after collapse ends. The header becomes GONE only now, so isMessageShown stays true during
   * the animation. The body then gets the collapsed margin.
   */
  @Override
  public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    this.owner.headerPanel.setVisibility(8);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.owner.bodyLayout.getLayoutParams();
    localLayoutParams.topMargin = this.owner.context.getResources().getDimensionPixelSize(DimenIds.headerCollapsedMargin);
    this.owner.bodyLayout.setLayoutParams(localLayoutParams);
    com.nineoldandroids.view.ViewHelper.setTranslationY(this.owner.bodyLayout, 0.0F);
  }
}
