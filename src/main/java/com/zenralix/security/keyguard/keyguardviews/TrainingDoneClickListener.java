/*
 * Click handler that FaceRecCallbackHandler sets on the action button on message 2. It reports
 * onTrainingDone to the training listener, and skips the call if that listener has been cleared.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.view.View;

final class TrainingDoneClickListener implements View.OnClickListener {
    final FaceRecCallbackHandler handler;

    TrainingDoneClickListener(FaceRecCallbackHandler faceRecHandler) {
        handler = faceRecHandler;
    }

    @Override
    public final void onClick(View view) {
        if (handler.controller.trainingListener != null) {
            handler.controller.trainingListener.onTrainingDone();
        }
    }
}
