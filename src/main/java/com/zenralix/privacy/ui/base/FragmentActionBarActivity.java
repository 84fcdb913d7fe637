/*
 * Gives FragmentActivity subclasses the same action bar frame and activity tracking as
 * ActionBarActivity. onCreate sets the frame layout and builds the ActionBarHost, setContentView
 * and title changes go to the host, and the final onStart and onStop report to ActivityTracker.
 */
package com.zenralix.privacy.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenralix.privacy.R;
import com.zenralix.security.ui.widgets.ActionBarHost;

public class FragmentActionBarActivity extends FragmentActivity
{

    public FragmentActionBarActivity()
    {
    }

    public final ActionBarHost getActionBarWidget()
    {
        return actionBarWidget;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // super.setContentView bypasses the overrides below, which need actionBarWidget and would
        // fail before it exists.
        super.setContentView(R.layout.widget_action_bar);
        actionBarWidget = new ActionBarHost(this);
    }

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

    protected ActionBarHost actionBarWidget;
}
