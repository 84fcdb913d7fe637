/*
 * Handles clicks on an AlertController's three buttons. It sends a copy of the message stored for
 * the clicked button, then queues a what=1 message carrying the dialog on the controller's
 * handler.
 */
package com.zenralix.security.ui.widgets;

import android.os.Message;
import android.view.View;

final class AlertButtonListener
  implements View.OnClickListener
{
  final AlertController owner;

  AlertButtonListener(AlertController controller)
  {
    this.owner = controller;
  }
  
  public final void onClick(View view)
  {
    Message message = null;
    if ((view == this.owner.positive) && (this.owner.positiveMessage != null)) {
      // Message.obtain(Message) copies the stored message, so the original stays usable for later
      // clicks.
      message = Message.obtain(this.owner.positiveMessage);
    } else if ((view == this.owner.neg) && (this.owner.negMessage != null)) {
      message = Message.obtain(this.owner.negMessage);
    } else if ((view == this.owner.neutral) && (this.owner.neutralMessage != null)) {
      message = Message.obtain(this.owner.neutralMessage);
    }
    if (message != null) {
      message.sendToTarget();
    }
    // Sent after every click, even for a button with no stored message, so each press also queues
    // the what=1 message.
    this.owner.handler.obtainMessage(1, this.owner.dialogInterface).sendToTarget();
  }
}
