package com.zenralix.security.ui.widgets;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenralix.security.DimenIds;

final class CollapseEndListener
  extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  final ActionBarHost owner;

  CollapseEndListener(ActionBarHost host)
  {
    this.owner = host;
  }
  
  /**
   * Runs after collapse ends. The header becomes GONE only now, so isMessageShown stays true during
   * the animation. The body then gets the collapsed margin.
   */
  @Override
  public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
  {
    this.owner.headerPanel.setVisibility(View.GONE);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.owner.bodyLayout.getLayoutParams();
    layoutParams.topMargin = this.owner.context.getResources().getDimensionPixelSize(DimenIds.headerCollapsedMargin);
    this.owner.bodyLayout.setLayoutParams(layoutParams);
    com.nineoldandroids.view.ViewHelper.setTranslationY(this.owner.bodyLayout, 0.0F);
  }
}
