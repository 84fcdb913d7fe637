package com.zenralix.security.keyguard.keyguardviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** Face training and recognition through the controller, its worker thread and the NativeFaceRec stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceRecControllerTest {
    private int outcome;

    private static void idle(FaceRecController c) {
        shadowOf(c.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A grey ramp across (or down) the frame, standing for a face in front of the camera. */
    private static void feed(FaceRecController c, boolean down) {
        int w = c.previewRect.width(), h = c.previewRect.height();
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = (byte) (down ? y * 255 / h : x * 255 / w);
            }
        }
        c.onPreviewFrame(nv21, c.camera);
        idle(c);
    }

    @Test
    public void trainsToFullProgressThenAcceptsLikeFrameOnly() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FaceRecController trainer = new FaceRecController(activity, null);
        idle(trainer);
        trainer.start(new TrainingListener() {
            public void onTrainingDone() {}
            public void onDialogAction(int action) { outcome = -1; }
        });
        idle(trainer);
        int frames = 0;
        while (!trainer.recognized && frames < 20) {
            feed(trainer, false);
            frames++;
        }
        assertTrue(trainer.recognized);
        assertEquals(10, frames);

        FaceRecController unlocker = new FaceRecController(activity, null);
        idle(unlocker);
        unlocker.startRecognition(new DialogListener() {
            public void onUnlockSuccess() { outcome = 1; }
            public void onDialogAction(int action) { outcome = -1; }
        });
        idle(unlocker);
        feed(unlocker, true);
        assertEquals(0, outcome);
        feed(unlocker, false);
        assertEquals(1, outcome);
    }
}
