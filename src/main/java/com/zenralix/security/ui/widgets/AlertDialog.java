/*
 * A Dialog whose content is built by an AlertController created with the dialog's window. The
 * controller installs the layout in onCreate, gets first pick of key events, and mirrors the
 * title. show and dismiss both catch exceptions raised by the base Dialog.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenralix.security.StyleIds;

public class AlertDialog extends android.app.Dialog implements android.content.DialogInterface {
    public AlertController alertController;
    
    protected AlertDialog(Context context) {
        // Uses the library's alert dialog style as the theme by default.
        this(context, StyleIds.alertDialog);
    }

    protected AlertDialog(Context context, int themeRes) {
         super(context, themeRes);
         // The Dialog superconstructor has already made the window, so getWindow can feed the
         // controller here.
         this.alertController = new AlertController(context, this, getWindow());
    }

    public final Button getPositiveButton() { return this.alertController.getPositiveButton(); }


    public final void setCustomView(View view) {
        this.alertController.setView(view);
    }

    public void setMessage(CharSequence message) {
        this.alertController.setMessage(message);
    }
    
    public void dismiss() {
        try {
        		// Any exception from the base dismiss is swallowed, so this method never throws to
        		// the caller.
        		super.dismiss();
        }
        catch (Exception e) {
        }
    }

    protected void onCreate(android.os.Bundle bundle) {
         super.onCreate(bundle);
         // Must follow super.onCreate; the controller fills the window with the title, message,
         // buttons and views set before show.
         this.alertController.installContent();
    }

    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
         // Keys the controller consumes are not passed on to Dialog.
         if (this.alertController.handleKeyDown(event)) 
        		 return true;
         return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
         if (this.alertController.handleKeyUp(event))
        		 return true;
         return super.onKeyUp(keyCode, event);
    }

    public void setTitle(CharSequence title) {
         super.setTitle(title);
         // Sets both the window title and the controller's title.
         this.alertController.setTitle(title);
    }

    public void show() { 
        try
        {
      		super.show();
        }
        catch (Exception e)
        {
      		// If showing fails, the dialog is cancelled, which also runs its cancel listener.
      		e.printStackTrace();
      		cancel();
      	}
    }
}
