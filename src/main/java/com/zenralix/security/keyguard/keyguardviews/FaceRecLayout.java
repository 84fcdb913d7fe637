/*
 * Builds the full-screen face screen as a vertical stack: a spacer as tall as the top of the
 * visible frame, a black container holding the camera preview with an overlay on top, and a bottom
 * bar with one action button. The preview is scaled to fit the container at the camera's aspect
 * ratio and centered with equal margins. This is done first from screen metrics and again from the
 * container's measured size on layout. Back-key releases and cancel report notifyError(0) to the
 * controller.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenralix.privacy.R;
import com.zenralix.security.util.DeviceInfo;

final class FaceRecLayout extends LinearLayout {

    ViewGroup.MarginLayoutParams previewParams = new ViewGroup.MarginLayoutParams(0, 0);

    private FaceOverlayView infoView;

    private Button actionButton;

    RelativeLayout previewContainer;

    final FaceRecController controller;

    public FaceRecLayout(FaceRecController controller, Context context) {
        super(context);
        this.controller = controller;
        // Creating the layout also creates the controller's CameraPreview and passes it the
        // current camera, which may be null.
        controller.cameraView = new CameraPreview(controller, controller.camera);
        infoView = new FaceOverlayView(controller, context);

        Rect rect = new Rect();

        // rect.top is the area above the window's visible frame and sets the spacer height.
        getWindowVisibleDisplayFrame(rect);

        View top = new View(context);
        top.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rect.top));

        LinearLayout ll;

        actionButton = new Button(context);
        actionButton.setBackgroundResource(R.drawable.btn_blue);
        // Recognition mode hides the button; training mode shows Cancel until setActionListener
        // turns it into OK.
        if (controller.resultListener != null) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(android.R.string.cancel);
        }
        actionButton.setOnClickListener(new ActionClickListener(this, controller));

        int height = (int)getResources().getDimension(R.dimen.action_bar_bottom_height);
        int padding = (int) DeviceInfo.dpToPx(context, 8f);

        ll = new LinearLayout(context);
        ll.setBackgroundColor(Color.BLACK);
        ll.setPadding(padding, padding, padding, (int)DeviceInfo.dpToPx(context, 4f));
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        ll.addView(actionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        previewContainer = new RelativeLayout(context);
        previewContainer.setBackgroundColor(Color.BLACK);
        // Initial estimate from the screen size minus the spacer and the bottom bar; onLayout
        // repeats it with measured sizes.
        layoutPreview(context.getResources().getDisplayMetrics().widthPixels,
            context.getResources().getDisplayMetrics().heightPixels
                - rect.top
                - height);

        previewContainer.addView(controller.cameraView, new RelativeLayout.LayoutParams(previewParams));
        previewContainer.addView(infoView, new RelativeLayout.LayoutParams(previewParams));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        previewContainer.setLayoutParams(lp);

        setOrientation(VERTICAL);

        addView(top);
        addView(previewContainer);
        addView(ll);
    }

    private void layoutPreview(int w, int h) {
        int ph = controller.previewRect.height();
        int pw = controller.previewRect.width();

        // For a 90 or 270 degree camera, width and height are swapped through their sum, without a
        // temporary.
        if (controller.orientation % 180 != 0) {
             int tmp = ph + pw;
             pw = tmp - pw;
             ph = tmp - pw;
        }

        // Fits inside w×h and keeps the aspect ratio: 640×480 rotated to 480×640 in 1080×1600
        // gives r = min(2.25, 2.5) = 2.25, so the view is 1080×1440 with 80 px top and bottom
        // margins.
        float r = Math.min(w / (float) pw, h / (float) ph);
        int cpw = (int) (pw * r);
        int cph = (int) (ph * r);

        previewParams.width = cpw;
        previewParams.height = cph;
        previewParams.bottomMargin = previewParams.topMargin = (h - cph) / 2;
        previewParams.leftMargin = previewParams.rightMargin = (w - cpw) / 2;
    }

    public final void cancel() {
        controller.notifyError(0);
    }

    public final void setActionListener(View.OnClickListener l) {
        if (actionButton != null) {
            actionButton.setText(android.R.string.ok);
            actionButton.setOnClickListener(l);
        }
    }

    public final void setStats(FaceRecStats s) {
        if (infoView != null) {
            infoView.setStats(s);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean rc = true;
        // Only the back key's release aborts and is consumed; its press and all other keys go to
        // the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            controller.notifyError(0);
        } else {
            rc = super.dispatchKeyEvent(event);
        }

        return rc;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // One params object is shared by the preview and the overlay, so both cover the same area.
        if (changed) {
            layoutPreview(previewContainer.getWidth(), previewContainer.getHeight());
            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) controller.cameraView.getLayoutParams();

            params.width = previewParams.width;
            params.height = previewParams.height;

            params.leftMargin = params.rightMargin = previewParams.leftMargin;
            params.topMargin = params.bottomMargin = previewParams.topMargin;

            controller.cameraView.setLayoutParams(params);
            infoView.setLayoutParams(params);
        }
    }
}
