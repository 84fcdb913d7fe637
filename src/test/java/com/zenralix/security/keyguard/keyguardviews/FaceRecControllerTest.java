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

import java.util.Random;

/** Face training and recognition through the controller, its worker thread and the NativeFaceRec stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceRecControllerTest {
    private int outcome;

    private static void idle(FaceRecController c) {
        // The worker looper first, then the main one, so results the worker posts to the main
        // thread are handled in the same call.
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
     * A new camera frame of a grey ramp across (or down) the frame, standing for a face in front of
     * the camera, with a little noise and light change from frame to frame.
     */
    private static void feed(FaceRecController c, boolean down, Random noise) {
        int w = c.previewRect.width(), h = c.previewRect.height();
        // NV21 takes w*h luma bytes plus w*h/2 of interleaved chroma, e.g. 4x2 gives 12; only the
        // luma plane is filled, and chroma stays 0.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // light shifts the whole frame by one small rounded amount, the same for every pixel.
        int light = (int) Math.round(noise.nextGaussian() * 0.8);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each pixel is the ramp's 0..249 plus light plus 0..16 of noise.
                nv21[y * w + x] = (byte) ((down ? y * 250 / h : x * 250 / w) + light + noise.nextInt(17));
            }
        }
        c.onPreviewFrame(nv21, c.camera);
        idle(c);
    }

    @Test
    public void trainsToFullProgressThenUnlocksTrainedFaceOnly() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera is registered at id 0 before any controller is built.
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
        // The fixed seed makes the frame count repeatable; with seed 1, training completes on
        // exactly the 10th frame.
        Random noise = new Random(1);
        int frames = 0;
        // The cap of 20 stops a training that never completes from looping forever.
        while (!trainer.recognized && frames < 20) {
            feed(trainer, false, noise);
            frames++;
        }
        assertTrue(trainer.recognized);
        assertEquals(10, frames);

        RecognitionListener unlock = new RecognitionListener() {
            public void onUnlockSuccess() { outcome = 1; }
            public void onAborted(int reason) { outcome = -1; }
        };
        // At the default level, another face stays locked and new frames of the trained one unlock.
        FaceRecController unlocker = recognizer(activity, unlock);
        // Vertical ramps stand for a different face; ten of them must not unlock.
        for (frames = 0; frames < 10; frames++) {
            feed(unlocker, true, noise);
        }
        assertEquals(0, outcome);
        // Stops at the first unlock; outcome stays 0 until a listener sets it.
        for (frames = 0; frames < 10 && outcome == 0; frames++) {
            feed(unlocker, false, noise);
        }
        assertEquals(1, outcome);

        // Back on the finished training resets the stored stats: then no face unlocks.
        trainer.layoutView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // outcome is cleared so only the fresh recognizer's result counts.
        outcome = 0;
        feed(recognizer(activity, unlock), false, noise);
        assertEquals(0, outcome);
    }
}
