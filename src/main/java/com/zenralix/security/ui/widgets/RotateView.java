/*
 * An ImageView that spins its image without end once startRotating is called.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that turns round and round while something loads.
 */
public class RotateView extends ImageView {

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startRotating() {
		// Pivot at 0.5 of the view's own width and height, so the image turns about its centre;
		// one turn takes 1000 ms at constant speed.
		RotateAnimation rotation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotation.setDuration(1000L);
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setInterpolator(new LinearInterpolator());
		startAnimation(rotation);
	}
}
