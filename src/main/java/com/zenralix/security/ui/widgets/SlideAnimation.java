/*
 * An Animation that sets the target's bottom margin on each frame and asks for a new layout.
 */
package com.zenralix.security.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view by stepping its bottom margin from one value to another.
 */
final class SlideAnimation extends Animation {
	private final View target;
	private final int fromMargin;
	private final int toMargin;

	SlideAnimation(View target, int fromMargin, int toMargin) {
		this.target = target;
		this.fromMargin = fromMargin;
		this.toMargin = toMargin;
	}

	/**
	 * Linear in time: from 0 to 100, time 0.25 gives 25. The target needs MarginLayoutParams, or
	 * the cast fails.
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		((ViewGroup.MarginLayoutParams) this.target.getLayoutParams()).bottomMargin = this.fromMargin
				+ (int) ((this.toMargin - this.fromMargin) * interpolatedTime);
		this.target.requestLayout();
	}
}
