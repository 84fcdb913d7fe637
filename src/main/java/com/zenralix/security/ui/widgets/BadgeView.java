/*
 * A bold white label on a rounded translucent red background, used as a badge. The constructor
 * sets margins, padding, colors and two shared fade animations, then takes one of two branches.
 * With a target, it wraps that view in a FrameLayout together with the badge. Without one, it
 * gives itself its background and corner layout params and shows itself. isShown reports the
 * stored badgeShown flag rather than real visibility.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView {
	/**
	 * Shared default fill color, copied into badgeBackgroundColor by each badge.
	 */
	private static final int badgeColor = Color.parseColor("#CCFF0000");
	/**
	 * Static, so each new badge replaces the pair that every badge refers to; both are 200 ms
	 * alpha fades.
	 */
	private static Animation showAnimation;
	private static Animation hideAnimation;
	private ShapeDrawable badgeBackground;
	private boolean badgeShown;
	private int verticalMargin;
	private int horizontalMargin;
	private int badgeBackgroundColor;
	private Context context;
	/**
	 * Corner code from 1 to 5 used by the layout switch below; the constructor sets it to 2.
	 */
	private int position;
	private View target;
	/**
	 * Index of the TabWidget tab that receives the badge when the target is a TabWidget.
	 */
	private int tabIndex;

	public BadgeView(Context context, AttributeSet attrs) {
		// Uses the platform text view style as the default style.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, (byte) 0);
	}

	/**
	 * The byte parameter is never read; it only gives this private constructor its own signature.
	 */
	private BadgeView(Context context, AttributeSet attrs, int defStyle, byte b) {
		super(context, attrs, defStyle);
		this.context = context;
		this.target = null;
		this.tabIndex = 0;
		this.position = 2;
		// The same 5 dip margin is used on both axes, for example 10 px at density 2.0.
		this.horizontalMargin = dipToPixels(5);
		this.verticalMargin = horizontalMargin;
		this.badgeBackgroundColor = badgeColor;
		setTypeface(Typeface.DEFAULT_BOLD);

		int paddingPixels = dipToPixels(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);

		BadgeView.showAnimation = new AlphaAnimation(0.0F, 1.0F);
		BadgeView.showAnimation.setInterpolator(new DecelerateInterpolator());
		BadgeView.showAnimation.setDuration(200L);

		BadgeView.hideAnimation = new AlphaAnimation(1.0F, 0.0F);
		BadgeView.hideAnimation.setInterpolator(new AccelerateInterpolator());
		BadgeView.hideAnimation.setDuration(200L);

		badgeShown = false;
		// A TabWidget target gets the badge in a new FrameLayout inside the chosen tab. Any other
		// target is swapped out of its parent for a FrameLayout at the same index and with the
		// same params, holding the target first and the badge second, so the badge draws on top.
		// Either way the badge starts gone (8).
		if (target != null) {
			View localView1 = target;
			android.view.ViewGroup.LayoutParams localLayoutParams = localView1
					.getLayoutParams();
			ViewParent localViewParent = localView1.getParent();
			FrameLayout localFrameLayout = new FrameLayout(context);
			if ((localView1 instanceof TabWidget)) {
				View localView2 = ((TabWidget) localView1)
						.getChildTabViewAt(this.tabIndex);
				this.target = localView2;
				((ViewGroup) localView2).addView(localFrameLayout,
						new ViewGroup.LayoutParams(-1, -1));
				setVisibility(8);
				localFrameLayout.addView(this);
			} else {
				ViewGroup localViewGroup = (ViewGroup) localViewParent;
				int i = localViewGroup.indexOfChild(localView1);
				localViewGroup.removeView(localView1);
				localViewGroup.addView(localFrameLayout, i, localLayoutParams);
				localFrameLayout.addView(localView1);
				setVisibility(8);
				localFrameLayout.addView(this);
				localViewGroup.invalidate();
			}
		} else {
			// A background from XML or style is kept. Otherwise one rounded drawable with an 8 dip
			// radius on every corner is built, cached in badgeBackground and reused.
			if (getBackground() == null) {
				if (this.badgeBackground == null) {
					int j = dipToPixels(8);
					float[] arrayOfFloat2 = { j, j, j, j, j, j, j, j };
					RoundRectShape localRoundRectShape = new RoundRectShape(
							arrayOfFloat2, null, null);
					ShapeDrawable localShapeDrawable = new ShapeDrawable(
							localRoundRectShape);
					localShapeDrawable.getPaint().setColor(
							this.badgeBackgroundColor);
					this.badgeBackground = localShapeDrawable;
				}
				setBackgroundDrawable(this.badgeBackground);
			}
			FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
					-2, -2);
			// The gravity values are platform constants: 51 top-left, 53 top-right, 83
			// bottom-left, 85 bottom-right, 17 center. Margins go only on the two edges the badge
			// touches, and any other code keeps the default gravity.
			switch (this.position) {
			default:
				break;
			case 1:
				localLayoutParams.gravity = 51;
				localLayoutParams.setMargins(this.horizontalMargin,
						this.verticalMargin, 0, 0);
				break;
			case 2:
				localLayoutParams.gravity = 53;
				localLayoutParams.setMargins(0, this.verticalMargin,
						this.horizontalMargin, 0);
				break;
			case 3:
				localLayoutParams.gravity = 83;
				localLayoutParams.setMargins(this.horizontalMargin, 0, 0,
						this.verticalMargin);
				break;
			case 4:
				localLayoutParams.gravity = 85;
				localLayoutParams.setMargins(0, 0, this.horizontalMargin,
						this.verticalMargin);
				break;
			case 5:
				localLayoutParams.gravity = 17;
				localLayoutParams.setMargins(0, 0, 0, 0);
				break;
			}
			setLayoutParams(localLayoutParams);
			// Visible (0) and marked shown, which is what isShown returns.
			setVisibility(0);
			badgeShown = true;
		}
	}

	/**
	 * For example, 5 on a density-2.0 screen gives 10 px; fractions
	 * are truncated toward zero.
	 */
	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}

	@Override
	public boolean isShown() {
		return this.badgeShown;
	}
}
