/*
 * Base activity that wraps each screen's content inside an ActionBarHost frame and reports start
 * and stop to ActivityTracker. onCreate installs the frame layout and builds the host. The
 * setContentView overloads and title changes are then sent to the host, so subclasses must call
 * super.onCreate before setting any content.
 */
package com.zenralix.privacy.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenralix.privacy.R;
import com.zenralix.security.ui.widgets.ActionBarHost;

public class ActionBarActivity extends Activity
{
    protected ActionBarHost actionBarWidget;

    public final ActionBarHost getActionBarWidget()
    {
        return actionBarWidget;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        super.setContentView(R.layout.widget_action_bar);
        actionBarWidget = new ActionBarHost(this);
    }

    /**
     * Final so no subclass can skip the tracker call.
     */
    protected final void onStart()
    {
        super.onStart();
        ActivityTracker.onActivityStarted(this);
    }

    protected void onStop()
    {
        super.onStop();
        ActivityTracker.onActivityStopped(this);
    }

    protected void onTitleChanged(CharSequence charsequence, int i)
    {
        actionBarWidget.setTitle(charsequence);
    }

    public void setContentView(int i)
    {
        actionBarWidget.setContentView(i);
    }

    public void setContentView(View view)
    {
        actionBarWidget.setContentView(view);
    }
}
