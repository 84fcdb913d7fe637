/*
 * Drives a screen's top action bar on top of the bottom bar it inherits. It looks up its views in
 * the given activity, sets the title and subtitle labels, and places action items either in the
 * bar row or in an overflow menu panel. The overflow button is a bar item whose listener is this
 * host, so clicks on it toggle the menu panel, and refreshItems decides whether the button shows.
 * A header panel above the body slides in and out through paired translation animations. End
 * listeners then finish each slide by setting the body's top margin and clearing its translation.
 */
package com.zenralix.security.ui.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zenralix.privacy.R;
import com.zenralix.security.DimenIds;
import com.zenralix.security.ViewIds;
import com.zenralix.security.ui.widgets.util.DensityUtils;

public final class ActionBarHost extends BottomBarView implements ActionBarItemListener {
	/**
	 * Read by BackButtonListener, which forwards the close button to this activity's
	 * onBackPressed.
	 */
	Activity activity;
	private ViewGroup barContainer;

	private TextView titleView;
	private ImageButton closeButton;

	private LinearLayout textRow;
	private TextView leftLabel;
	private TextView rightLabel;

	private LinearLayout itemContainer;
	private LinearLayout menuPanel;
	private ActionBarItem menuButton;

	/**
	 * Read by CollapseEndListener, which sets it GONE once the collapse animation ends.
	 */
	ViewGroup headerPanel;
	/**
	 * Header height in pixels, read once here. Both slides move the header and the body by this
	 * distance.
	 */
	private int slideDistance;
	/**
	 * Its layout params must be RelativeLayout params, because hide and both end listeners cast
	 * them.
	 */
	LinearLayout bodyLayout;
	/**
	 * Top margin the body had when hide last ran.
	 */
	private int savedTopMargin;
	private Interpolator interpolator = new AccelerateDecelerateInterpolator();

	public ActionBarHost(Activity activity) {
		// The bottom-bar root may be missing, in which case BottomBarView inflates its own layout.
		super(activity, activity.findViewById(ViewIds.bottomBarRoot));
		this.activity = activity;

		this.barContainer = (ViewGroup) activity.findViewById(ViewIds.actionBar);

		this.headerPanel = (ViewGroup) activity.findViewById(ViewIds.headerPanel);
		this.bodyLayout = (LinearLayout) activity.findViewById(ViewIds.contentContainer);

		this.textRow = (LinearLayout) this.barContainer.findViewById(ViewIds.textRow);
		this.itemContainer = ((LinearLayout) this.barContainer.findViewById(ViewIds.itemContainer));
		this.titleView = ((TextView) this.headerPanel.findViewById(ViewIds.titleText));
		this.leftLabel = ((TextView) this.textRow.findViewById(ViewIds.leftText));
		this.rightLabel = ((TextView) this.textRow.findViewById(ViewIds.rightText));
		this.menuPanel = (LinearLayout) activity.findViewById(ViewIds.menuPanel);
		// The overflow button is built up front but only enters the bar through refreshItems, and
		// only while the menu panel has entries.
		this.menuButton = createItem().setIcon(R.drawable.widgets_ic_menu).setListener(this);

		this.closeButton = (ImageButton) this.barContainer.findViewById(ViewIds.backButton);
		this.closeButton.setOnClickListener(new BackButtonListener(this));

		this.closeButton.setVisibility(View.VISIBLE);
		this.textRow.setVisibility(View.VISIBLE);

		// Same dimension that hideMessage reads again for the header's own slide distance.
		this.slideDistance = activity.getResources().getDimensionPixelSize(
				DimenIds.headerHeight);
	}

	/**
	 * Builds a 300 ms float animator with the shared interpolator. With a single value, it
	 * animates from the property's current value to that value.
	 */
	private ObjectAnimator animateProperty(Object target, String property, float... values) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(target, property, values);
		anim.setDuration(300L);
		anim.setInterpolator(this.interpolator);
		return anim;
	}
	/**
	 * Hides the subtitle when its text is empty, so it takes no room in the text row.
	 */
	private void updateRightLabelVisibility() {
		if (rightLabel.getText().length() == 0)
            rightLabel.setVisibility(View.GONE);
        else
            rightLabel.setVisibility(View.VISIBLE);
	}

	public final void setLeftText(CharSequence leftText) {
		this.leftLabel.setText(leftText);
		updateRightLabelVisibility();
	}

	public final void setLeftTextResource(int resId) {
		this.leftLabel.setText(resId);
		updateRightLabelVisibility();
	}

	public final void setSubtitle(CharSequence rightText) {
		this.rightLabel.setText(rightText);
		updateRightLabelVisibility();
	}

	public final void setSubtitle(int resId) {
		this.rightLabel.setText(resId);
		updateRightLabelVisibility();
	}

	/**
	 * The title goes into the left label of the bar's text row, not into the header panel;
	 * setMessage writes the header text.
	 */
	public final void setTitle(CharSequence title) { setLeftText(title); }

	public final void setTitle(int resId) { setLeftTextResource(resId); }

	public final void showTitle() { this.textRow.setVisibility(View.VISIBLE); }

	public final void addItem(ActionBarItem item) {
		// Menu entries go into the overflow menu, one row each; the other items into the bar.
		if (item instanceof ActionBarMenuItem) {
			// -1 is MATCH_PARENT, so each menu row spans the panel and is 48dp tall.
			this.menuPanel.addView(item.view, -1, (int) DensityUtils.dpToPx(this.context, 48.0F));
			return;
		}
		// Bar items are 48dp wide, fill the bar's height and are centred.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DensityUtils.dpToPx(
				this.context, 48.0F), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		this.itemContainer.addView(item.view, layoutParams);
	}

	public final void addActionItem(ActionBarItem item) { addItem(item); }

	public final void addAction(ActionBarItem item) { addItem(item); }

	public final void clearItems() {
		// Removes only the bar items; entries in the overflow panel stay.
		this.itemContainer.removeAllViews();
	}

	public final void clearActionItems() { clearItems(); }

	public final void clearActions() { clearItems(); }

	/**
	 * Puts the overflow button last in the bar after items were added or removed, and only while
	 * the menu has entries.
	 */
	public final void refreshItems() {
		// removeItem takes the button out of both containers first, so repeated calls leave at
		// most one copy in the bar.
		removeItem(this.menuButton);
		if (this.menuPanel.getChildCount() > 0)
			addItem(this.menuButton);
	}

	public final void commitActions() { refreshItems(); }

	public final void showActions() { refreshItems(); }

	public final void hideActions() {
		// Closes the menu before its toggle button goes, so the panel is not left open with no
		// button to close it.
		setMenuOpen(false);
		removeItem(this.menuButton);
	}

	public final void resetTitleBar() { hideActions(); }

	public final void setMenuOpen(boolean open) {
		this.menuPanel.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	public final void showProgress(boolean open) { setMenuOpen(open); }

	/**
	 * The overflow button opens the menu, or closes it when it is open.
	 */
	public final void onActionClick(ActionBarItem item) {
		// The constructor registers this host as the overflow button's listener; the item argument
		// is ignored.
		setMenuOpen(this.menuPanel.getVisibility() != View.VISIBLE);
	}

	public final void hideMessage() {
		if (this.headerPanel.getVisibility() == View.VISIBLE) {
			// The header moves up by its full height and the body by slideDistance, both read from
			// the same dimension. For example, with a 120px header both end at translationY -120.
			int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(DimenIds.headerHeight);
			ObjectAnimator headAnim = animateProperty(this.headerPanel, "translationY", -dimensionPixelSize);
			ObjectAnimator bodyAnim = animateProperty(this.bodyLayout, "translationY", -this.slideDistance);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(headAnim, bodyAnim);
			// The end listener hides the header and swaps the body's translation for the collapsed
			// top margin.
			animatorSet.addListener(new CollapseEndListener(this));
			animatorSet.start();
		}
	}

	public final ActionBarItem createItem() {
		return new ActionBarItem(this);
	}

	public final ActionBarItem newActionItem() { return createItem(); }

	public final ActionBarItem createActionItem() { return createItem(); }

	public final ActionBarItem newIconItem() { return createItem(); }

	public final ActionBarMenuItem newMenuItem() {
		return new ActionBarMenuItem(this);
	}

	public final void showMessage() {
		// This only runs while the header is not visible.
		if (this.headerPanel.getVisibility() != View.VISIBLE) {
			// Places the header one header-height above its slot before it turns visible, so it
			// slides down into view instead of appearing in place.
			com.nineoldandroids.view.ViewHelper.setTranslationY(this.headerPanel, -this.slideDistance);
			this.headerPanel.setVisibility(View.VISIBLE);
			AnimatorSet animatorSet = new AnimatorSet();
			// The header runs from -slideDistance to 0 while the body runs from its current
			// translation to +slideDistance. For example, d = 120 gives the header -120 to 0 and
			// the body 0 to 120.
			animatorSet.playTogether(animateProperty(headerPanel, "translationY", -slideDistance, 0.0F), animateProperty(bodyLayout, "translationY", slideDistance));
			// The end listener replaces the body's translation with the expanded top margin.
			animatorSet.addListener(new ExpandEndListener(this));
			animatorSet.start();
		}
	}

	/**
	 * Reads only the header's visibility, so it turns true as soon as showMessage starts its
	 * slide.
	 */
	public final boolean isMessageShown() {
		return this.headerPanel.getVisibility() == View.VISIBLE;
	}

	public final void hide() {
		// Keeps the body's top margin, then zeroes it, so the body takes the space the bar
		// container gives up when it goes GONE.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.bodyLayout.getLayoutParams();
		this.savedTopMargin = lp.topMargin;
		lp.topMargin = 0;
		this.bodyLayout.setLayoutParams(lp);
		this.barContainer.setVisibility(View.GONE);
	}

	public final void removeItem(ActionBarItem item) {
		// Removing from both containers lets callers drop an item without knowing where addItem
		// placed it.
		this.menuPanel.removeView(item.view);
		this.itemContainer.removeView(item.view);
	}

	public final void removeAction(ActionBarItem item) { removeItem(item); }

	public final void setMessage(CharSequence text) {
		// Sets the header panel's text, which showMessage reveals.
		this.titleView.setText(text);
	}

}
