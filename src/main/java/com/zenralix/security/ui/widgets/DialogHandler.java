package com.zenralix.security.ui.widgets;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DialogHandler
  extends Handler
{
  /**
   * Held weakly so a queued message does not keep the dialog reachable. get may then return null.
   */
  private WeakReference dialogRef;
  
  public DialogHandler(DialogInterface dialog)
  {
    this.dialogRef = new WeakReference(dialog);
  }
  
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // -1, -2 and -3 are the positive, negative and neutral button ids. obj holds the click
    // listener.
    case -3:
    case -2:
    case -1:
      DialogInterface dialog;
      if ((this.dialogRef != null) && (msg.obj != null))
      {
        dialog = (DialogInterface)this.dialogRef.get();
        ((DialogInterface.OnClickListener)msg.obj).onClick(dialog, msg.what);
      }
      break;
    // Sent by AlertButtonListener after every button click, with the dialog as obj.
    case 1: 
      ((DialogInterface)msg.obj).dismiss();
      break;
    default: 
      break;
    }
  }
}
