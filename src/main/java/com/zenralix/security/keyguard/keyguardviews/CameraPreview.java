/*
 * Surface view that shows the camera preview and ties the camera's lifetime to its surface. When
 * the surface is created or changed, it opens a camera through the controller if it has none,
 * reconfigures it and starts the preview on this surface. Any failure is reported as
 * notifyError(-1). When the surface is destroyed, it stops and releases the controller's camera
 * and drops the frame buffer, so the next surface starts from a fresh open.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    private SurfaceHolder holder;

    final FaceRecController controller;

    public CameraPreview(FaceRecController controller, Camera camera) {
        super(controller.activity);
        this.controller = controller;
        this.camera = camera;
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            if (camera == null) {
                camera = controller.openCamera();
            }
            // The preview is stopped before configurePreview changes its size and before the
            // display is set again.
            camera.stopPreview();
            controller.configurePreview(camera);

            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Throwable ex) {
            controller.notifyError(-1);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            if (this.camera == null) {
                this.camera = controller.openCamera();
            }
            controller.configurePreview(this.camera);

            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Throwable ex) {
            controller.notifyError(-1);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (controller.camera != null) {
            controller.camera.setPreviewCallback(null);
            controller.camera.stopPreview();
            controller.camera.lock();
            controller.camera.release();
            controller.camera = null;
            // Without a buffer, requestPreviewFrame does nothing until configurePreview allocates
            // a new one.
            controller.previewBuffer = null;
        }
        // The released camera is not kept: a recreated surface opens the camera again.
        camera = null;
    }
}
