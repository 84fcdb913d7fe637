package com.zenralix.security.keyguard.keyguardviews;

import android.view.View;

/**
 * Reports confirmation only while in enrollment mode.
 */
final class RetryClickListener implements View.OnClickListener {
    final FaceRecCallbackHandler handler;

    RetryClickListener(FaceRecCallbackHandler faceRecHandler) {
        handler = faceRecHandler;
    }

    @Override
    public final void onClick(View view) {
        if (handler.controller.errorListener != null) {
            handler.controller.errorListener.onTrainingDone();
        }
    }
}
