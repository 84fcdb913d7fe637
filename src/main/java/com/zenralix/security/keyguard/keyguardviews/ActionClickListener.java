/*
 * Handles the layout's action button while it shows Cancel: in recognition mode it aborts with
 * reason 4, and in training mode it goes through notifyError(0), which also resets the stored
 * statistics.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final FaceRecLayout layout;
    final FaceRecController controller;

    ActionClickListener(FaceRecLayout faceRecLayout, FaceRecController faceRecController) {
        layout = faceRecLayout;
        controller = faceRecController;
    }

    @Override
    public final void onClick(View view) {
        if (layout.controller.resultListener != null) {
            layout.controller.resultListener.onAborted(4);
        } else if (layout.controller.trainingListener != null) {
            layout.controller.notifyError(0);
        }
    }
}
