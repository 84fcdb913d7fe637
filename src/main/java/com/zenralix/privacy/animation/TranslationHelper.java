/*
 * Sets a view's vertical offset, going through the NineOldAndroids AnimatorProxy wrapper when that
 * library reports that a proxy is needed.
 */
package com.zenralix.privacy.animation;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class TranslationHelper {
	public static void translateY(View view, float y) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setTranslationY(y);
		} else {
			view.setTranslationY(y);
		}
	}
}
