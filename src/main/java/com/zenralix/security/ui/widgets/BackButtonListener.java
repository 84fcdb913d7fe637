/*
 * Forwards clicks on the action bar's close button to the owning activity's onBackPressed, so it
 * acts like the back key.
 */
package com.zenralix.security.ui.widgets;

import android.view.View;

final class BackButtonListener
  implements View.OnClickListener
{
  final ActionBarHost owner;

  BackButtonListener(ActionBarHost host)
  {
    this.owner = host;
  }
  
  public final void onClick(View v)
  {
    this.owner.activity.onBackPressed();
  }
}
