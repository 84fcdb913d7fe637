package com.zenralix.privacy.animation;

import android.view.View;

import com.compat.view.proxy.ViewProxy;

public final class TranslationHelper {
	public static void translateY(View view, float y) {
		if (ViewProxy.NEEDS_PROXY) {
			ViewProxy.wrap(view).setTranslationY(y);
		} else {
			view.setTranslationY(y);
		}
	}
}
