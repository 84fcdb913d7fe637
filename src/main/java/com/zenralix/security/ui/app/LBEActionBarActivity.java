/*
 * Base activity that places every content view inside an ActionBarHost within a fixed container
 * layout, and sends titles to that host's left text. onCreate must run before any setContentView
 * or setTitle override, since each of these dereferences actionBar.
 */
package com.zenralix.security.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.zenralix.security.DimenIds;
import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.ui.widgets.ActionBarHost;
import com.zenralix.security.ui.widgets.swipeback.app.SwipeBackActivity;

public abstract class LBEActionBarActivity extends SwipeBackActivity
{

    protected ActionBarHost actionBar;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super.setContentView is called directly because this class's own setContentView(int)
        // puts views into the host, and actionBar is still null at this point.
        super.setContentView(WidgetLayouts.contentLayout);
        actionBar = new ActionBarHost(this);
        // This calls the int overload below, which sets the host's left text, so actionBar must
        // already exist.
        setTitle(DimenIds.appName);
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    public void setContentView(int layoutResID)
    {
        // The view is inflated with no parent, so the layout params of the XML root are dropped.
        // Both dimensions are filled instead.
        View view = getLayoutInflater().inflate(layoutResID, null);
        actionBar.setContent(view, new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view)
    {
        actionBar.setContent(view, new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * With caller-given params the view is placed as-is; the other two overloads always fill the
     * host in both dimensions.
     */
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        actionBar.setContent(view, params);
    }

    public void setTitle(int titleId)
    {
        actionBar.setLeftTextResource(titleId);
    }

    public void setTitle(CharSequence title)
    {
        actionBar.setLeftText(title);
    }
}
