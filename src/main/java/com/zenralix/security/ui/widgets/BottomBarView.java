/*
 * A base view that manages a content container plus a bottom bar of equal-width buttons that
 * slides in and out. It uses the given root view or inflates its own layout, and fails at
 * construction if any of its four child views is missing. Hiding drops the content's bottom margin
 * to zero first, then makes the bar GONE after the slide. Showing makes the bar visible and slides
 * it in, and the content gets its 48dp resting margin back only when that slide ends. Removing the
 * last button hides the bar.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zenralix.security.WidgetLayouts;
import com.zenralix.security.ViewIds;
import com.zenralix.security.ui.widgets.util.DensityUtils;

public class BottomBarView extends BaseView {
	/**
	 * Package-visible so the bar listeners can change it when a slide ends.
	 */
	View barView;
	private ToggleButton toggleButton;
	LinearLayout contentContainer;
	private LinearLayout buttonContainer;
	/**
	 * The content's bottom margin while the bar shows, 48dp in pixels, restored by
	 * BarShownListener.
	 */
	int restingMargin;

	protected BottomBarView(Context context, View view) {
		super(context);
		this.view = view;
		this.restingMargin = (int) DensityUtils.dpToPx(getContext(), 48.0F);
		if (this.view == null) {
			this.view = LayoutInflater.from(
					getContext()).inflate(WidgetLayouts.bottomBarView, null);
		}
		View root = this.view;
		this.contentContainer = (LinearLayout) root
				.findViewById(ViewIds.contentContainer);
		this.barView = root
				.findViewById(ViewIds.bottomBar);
		this.toggleButton = ((ToggleButton) root
				.findViewById(ViewIds.bottomBarToggle));
		this.buttonContainer = ((LinearLayout) root
				.findViewById(ViewIds.bottomBarButtons));
		// A wrong root view fails here with a clear message rather than later with a
		// NullPointerException.
		if ((this.contentContainer == null) || (this.barView == null)
				|| (this.toggleButton == null) || (this.buttonContainer == null)) {
			throw new IllegalStateException(
					"Can not init BottomBarView");
		}
	}

	/**
	 * Only VISIBLE counts, so showBar is skipped when the bar already shows and hideBar when it is
	 * INVISIBLE or GONE.
	 */
	private boolean isBarVisible() {
		return this.barView.getVisibility() == View.VISIBLE;
	}

	public final void addButton(ActionBarButton button) {
		// Re-applies the button's current color before it joins the bar.
		button.setColor(button.getColor());
		// Width 0 with weight 1 and MATCH_PARENT height makes the buttons split the bar's width
		// equally, each with 2dp on either side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, -1, 1.0F);
		layoutParams.leftMargin = ((int) DensityUtils.dpToPx(getContext(),
				2.0F));
		layoutParams.rightMargin = ((int) DensityUtils.dpToPx(getContext(),
				2.0F));
		this.buttonContainer.addView(button.view, layoutParams);
	}

	public final ActionBarButton createButton() {
		return new ActionBarButton(this);
	}

	public final void addIndicator(ActionBarIndicator indicator) { addButton(indicator); }

	public final ActionBarIndicator createIndicator() {
		return new ActionBarIndicator(this);
	}

	public final void hideAnimated() {
		hideBar(true);
	}

	public final void hideIndicator() { hideBar(true); }

	public final void hideBar(boolean animate) {
		if (isBarVisible()) {
			((ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams()).bottomMargin = 0;
			this.contentContainer.requestLayout();
			if (animate) {
				// Slides from 0 to minus the bar's current height over 200 ms; BarHiddenListener
				// sets GONE at the end.
				SlideAnimation slide = new SlideAnimation(
						this.barView, 0, -this.barView.getHeight());
				slide.setDuration(200L);
				slide.setAnimationListener(new BarHiddenListener(
						this));
				this.barView.startAnimation(slide);
			} else {
				this.barView.setVisibility(View.GONE);
			}
		}
	}

	public final void removeButton(ActionBarButton button) {
		this.buttonContainer.removeView(button.view);
		// Removing the last button hides the bar with animation.
		if (this.buttonContainer.getChildCount() == 0)
			hideBar(true);
	}

	public final void show() {
		showBar();
	}

	public final void refresh() { showBar(); }

	public final void showIndicator() { showBar(); }

	public final void showBar() {
		if (!isBarVisible()) {
			this.barView.setVisibility(View.VISIBLE);
			// measure(0, 0) passes UNSPECIFIED specs and measures the bar now that it is visible.
			this.barView.measure(0, 0);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.barView
					.getLayoutParams();
			// Pushes the bar off by its declared layout height. For example, a 96px bar gets
			// bottomMargin -96, and the slide then runs from -96 to 0.
			layoutParams.bottomMargin = (-layoutParams.height);
			this.barView.requestLayout();
			SlideAnimation slide = new SlideAnimation(this.barView,
					-layoutParams.height, 0);
			slide.setAnimationListener(new BarShownListener(this));
			slide.setDuration(200L);
			this.barView.startAnimation(slide);
		}
	}

	public final void clearButtons() {
		this.buttonContainer.removeAllViews();
	}

	/**
	 * Enables or disables every bottom button, e.g. while a forced wait takes no input.
	 */
	public final void setEnabled(boolean enabled) {
		for (int i = 0; i < this.buttonContainer.getChildCount(); i++)
			this.buttonContainer.getChildAt(i).setEnabled(enabled);
	}

	public final void enable() { setEnabled(true); }

	public final void setContent(View content) {
		this.contentContainer.removeAllViews();
		// -1 is MATCH_PARENT in both directions; any earlier content is removed first.
		this.contentContainer.addView(content, new ViewGroup.LayoutParams(-1, -1));
	}

	public final void setContent(View content, ViewGroup.LayoutParams contentLayout) {
		this.contentContainer.removeAllViews();
		this.contentContainer.addView(content, contentLayout);
	}

	public final void setContentView(View content) { setContent(content); }

	public final void setContentView(View content, ViewGroup.LayoutParams contentLayout) { setContent(content, contentLayout); }

	public final void setContentView(int resId) {
		this.contentContainer.removeAllViews();
		// Inflated with attachToRoot true, so the layout's root gets its params from
		// contentContainer.
		LayoutInflater.from(getContext()).inflate(resId, this.contentContainer,
				true);
	}
}
