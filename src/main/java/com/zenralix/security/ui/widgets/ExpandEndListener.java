package com.zenralix.security.ui.widgets;

import android.widget.RelativeLayout;

import com.zenralix.security.DimenIds;

final class ExpandEndListener
  extends com.b.a.d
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
  public final void a(com.b.a.b animator)
  {
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.owner.bodyLayout.getLayoutParams();
    localLayoutParams.topMargin = this.owner.getContext().getResources().getDimensionPixelSize(DimenIds.headerExpandedMargin);
    this.owner.bodyLayout.setLayoutParams(localLayoutParams);
    com.b.c.a_2.a(this.owner.bodyLayout, 0.0F);
  }
}
