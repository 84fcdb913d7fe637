/*
 * Frame layout that stacks a vertical content area holding a list view from the subclass, plus a
 * divider strip that starts hidden. An empty-state view and a full-size message view are created
 * on first use. createListView is called from the constructors, so it runs before any subclass
 * field initializers. showMessage and hideMessage swap visibility between the message view and the
 * content with cross-fades. Loading is shown through the same message view.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zenralix.security.LayoutIds;
import com.zenralix.security.ThemeResources;

public abstract class AbsListViewContainer
        extends FrameLayout
{
    /**
     * Holds the list view and, after the first setEmptyText, the empty view; it is gone while a
     * message shows.
     */
    protected LinearLayout content;
    protected View divider;
    protected LayoutInflater inflater;

    protected Context context;
    /**
     * primaryItem carries the empty text and secondaryItem the message text; each is reused, so
     * new text replaces the old.
     */
    private ListItem primaryItem;
    private EmptyView emptyView;
    private ListItem secondaryItem;
    private MessageView messageView;
    private AbsListView listView;


    public AbsListViewContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        content = new LinearLayout(context, attrs);
        divider = new View(context, attrs, defStyle);
        initViews();
    }

    public AbsListViewContainer(Context context)
    {
        super(context);
        content = new LinearLayout(context);
        divider = new View(context);
        initViews();
    }

    public AbsListViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        content = new LinearLayout(context, attrs);
        divider = new View(context, attrs);
        initViews();
    }

    /**
     * Order matters: context and inflater are set before createListView, so a subclass may use
     * them there, and content is already attached when the list is added to it.
     */
    private void initViews()
    {
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new ViewGroup.LayoutParams(-1, -1));
        divider.setBackgroundResource(ThemeResources.dividerBackground);
        // The divider is full width and 9 px tall, layered above content, and starts gone.
        addView(divider, new ViewGroup.LayoutParams(-1, 9));
        divider.setVisibility(View.GONE);
        context = getContext();
        inflater = LayoutInflater.from(context);
        primaryItem = new ListItem(this, (byte) 0);
        secondaryItem = new ListItem(this, (byte) 0);
        listView = createListView();
        content.addView(listView, new ViewGroup.LayoutParams(-1, -1));
    }

    protected abstract AbsListView createListView();

    public final AbsListView getListView()
    {
        return listView;
    }

    public final void hideMessage()
    {
        // Returns at once when no message was ever shown or it is already gone, so repeated calls
        // do not replay the fade.
        if (messageView == null || messageView.getView().getVisibility() == View.GONE)
        {
            return;
        } else
        {
            messageView.getView().clearAnimation();
            content.clearAnimation();
            content.setVisibility(View.VISIBLE);
            messageView.getView().setVisibility(View.GONE);
            // These are the same two animation resources as in showMessage with their roles
            // swapped. Here the content gets fadeIn; there the message gets it.
            content.startAnimation(AnimationUtils.loadAnimation(context, LayoutIds.fadeIn));
            messageView.getView().startAnimation(AnimationUtils.loadAnimation(context, LayoutIds.fadeOut));
            return;
        }
    }

    public final void hideLoading() { hideMessage(); }

    public final void setAdapter(ListAdapter adapter) { listView.setAdapter(adapter); }

    public final void showLoading(CharSequence charsequence) { showMessage(charsequence); }

    /**
     * The empty view is created and added to content only on the first call; later calls just
     * update its item. The list shows it whenever its adapter is empty.
     */
    public final void setEmptyText(int resId)
    {
        primaryItem.text = context.getString(resId);
        primaryItem.icon = null;
        if (emptyView == null)
        {
            emptyView = new EmptyView(this, inflater);
            content.addView(emptyView.getView(), new ViewGroup.LayoutParams(-1, -1));
        }
        emptyView.setItem(primaryItem);
        listView.setEmptyView(emptyView.getView());
    }

    public final void showMessage(CharSequence text)
    {
        secondaryItem.text = text;
        secondaryItem.icon = null;
        boolean animate;
        // animate is decided before the message view exists, so the first call shows the message
        // without a fade. Later calls fade only when the message is not already visible, for
        // example after hideMessage.
        if (messageView != null && messageView.getView().getVisibility() != View.VISIBLE)
        {
            animate = true;
        } else
        {
            animate = false;
        }
        if (messageView == null)
        {
            messageView = new MessageView(this, inflater);
            // Added to the frame itself, not to content, so it stays visible while content is
            // gone.
            addView(messageView.getView(), new ViewGroup.LayoutParams(-1, -1));
        }
        messageView.setItem(secondaryItem);
        // Pending fades from an earlier show or hide are cleared before visibilities change, so
        // they cannot finish afterwards.
        messageView.getView().clearAnimation();
        content.clearAnimation();
        messageView.getView().setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        if (animate)
        {
            messageView.getView().startAnimation(AnimationUtils.loadAnimation(context, LayoutIds.fadeIn));
            content.startAnimation(AnimationUtils.loadAnimation(context, LayoutIds.fadeOut));
        }
    }

}
