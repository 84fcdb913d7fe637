package com.zenralix.security.ui.widgets;

import android.os.Message;
import android.view.View;

final class AlertButtonListener
  implements View.OnClickListener
{
  final AlertController owner;

  AlertButtonListener(AlertController paramAlertController)
  {
    this.owner = paramAlertController;
  }
  
  public final void onClick(View paramView)
  {
    Message localObject = null;
    // A copy is sent because a Message can be sent only once. The stored one stays usable for
    // later clicks.
    if ((paramView == this.owner.positive) && (this.owner.positiveMessage != null)) {
      localObject = Message.obtain(this.owner.positiveMessage);
    } else if ((paramView == this.owner.neg) && (this.owner.negMessage != null)) {
      localObject = Message.obtain(this.owner.negMessage);
    } else if ((paramView == this.owner.neutral) && (this.owner.neutralMessage != null)) {
      localObject = Message.obtain(this.owner.neutralMessage);
    }
    if (localObject != null) {
      localObject.sendToTarget();
    }
    // Always queued after any button message, so the dialog is dismissed even when the button has
    // no listener.
    this.owner.handler.obtainMessage(1, this.owner.dialogInterface).sendToTarget();
  }
}
