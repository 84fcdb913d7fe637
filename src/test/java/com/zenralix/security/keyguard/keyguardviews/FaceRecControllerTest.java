package com.zenralix.security.keyguard.keyguardviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;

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

    private static FaceRecController recognizer(Activity activity, RecognitionListener l) {
        FaceRecController c = new FaceRecController(activity, null);
        idle(c);
        c.startRecognition(l);
        idle(c);
        return c;
    }

    /**
     * A grey ramp across (or down) the frame, standing for a face in front of the camera; its
     * leftmost sixteenth is lit the given levels brighter.
     */
    private static void feed(FaceRecController c, boolean down, int lit) {
        int w = c.previewRect.width(), h = c.previewRect.height();
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = (byte) ((down ? y * 255 / h : x * 255 / w) + (x < w / 16 ? lit : 0));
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
            public void onAborted(int reason) { outcome = -1; }
        });
        idle(trainer);
        // Screen off and on: the preview's surface goes and comes back.
        trainer.cameraView.surfaceDestroyed(trainer.cameraView.getHolder());
        trainer.cameraView.surfaceCreated(trainer.cameraView.getHolder());
        int frames = 0;
        while (!trainer.recognized && frames < 20) {
            feed(trainer, false, 0);
            frames++;
        }
        assertTrue(trainer.recognized);
        assertEquals(10, frames);

        RecognitionListener unlock = new RecognitionListener() {
            public void onUnlockSuccess() { outcome = 1; }
            public void onAborted(int reason) { outcome = -1; }
        };
        FaceRecController unlocker = recognizer(activity, unlock);
        feed(unlocker, true, 0);
        assertEquals(0, outcome);
        // Like on the first algorithm only: the default level wants both within their spread.
        feed(unlocker, false, 1);
        assertEquals(0, outcome);
        feed(unlocker, false, 0);
        assertEquals(1, outcome);

        // Back on the finished training resets the stored stats: then no face unlocks.
        trainer.layoutView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        outcome = 0;
        feed(recognizer(activity, unlock), false, 0);
        assertEquals(0, outcome);
    }
}
