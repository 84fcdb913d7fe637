/*
 * A Handler that runs dialog button callbacks and dismissals on its looper's thread. Button
 * messages reach the dialog through a weak reference, while what=1 carries the dialog itself in
 * obj and dismisses it.
 */
package com.zenralix.security.ui.widgets;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DialogHandler
  extends Handler
{
  private WeakReference dialogRef;
  
  public DialogHandler(DialogInterface dialog)
  {
    this.dialogRef = new WeakReference(dialog);
  }
  
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // A button's message: obj holds its click listener.
    case DialogInterface.BUTTON_NEUTRAL:
    case DialogInterface.BUTTON_NEGATIVE:
    case DialogInterface.BUTTON_POSITIVE:
      DialogInterface dialog;
      if ((this.dialogRef != null) && (msg.obj != null))
      {
        // Null once the dialog has been collected; the listener is still called with that value.
        dialog = (DialogInterface)this.dialogRef.get();
        ((DialogInterface.OnClickListener)msg.obj).onClick(dialog, msg.what);
      }
      break;
    // AlertButtonListener sends this what=1 message after each button click.
    case 1: 
      ((DialogInterface)msg.obj).dismiss();
      break;
    default: 
      break;
    }
  }
}
