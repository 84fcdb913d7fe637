package com.zenralix.security.ui.widgets;

import android.widget.RelativeLayout;

import com.zenralix.security.DimenIds;

final class CollapseEndListener
  extends com.b.a.d
{
  final ActionBarHost owner;

  CollapseEndListener(ActionBarHost paramActionBarHost)
  {
    this.owner = paramActionBarHost;
  }
  
  /**
   * Runs after collapse ends. The header becomes GONE only now, so isExpanded stays true during
   * the animation. The body then gets the collapsed margin.
   */
  @Override
  public final void a(com.b.a.b animator)
  {
    this.owner.headerPanel.setVisibility(8);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.owner.bodyLayout.getLayoutParams();
    localLayoutParams.topMargin = this.owner.context.getResources().getDimensionPixelSize(DimenIds.headerCollapsedMargin);
    this.owner.bodyLayout.setLayoutParams(localLayoutParams);
    com.b.c.a_2.a(this.owner.bodyLayout, 0.0F);
  }
}
