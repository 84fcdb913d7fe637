/*
 * Owns the camera, the single preview buffer and the recognition state shared with
 * FaceRecCallbackHandler, CameraPreview and FaceRecLayout. The constructor starts a loader thread
 * and blocks until it supplies handler; start or startRecognition then opens the front camera and
 * shows FaceRecLayout. Frames run one at a time: requestPreviewFrame hands the buffer to the
 * camera, onPreviewFrame passes the filled buffer to handler with message 2, and callbackHandler
 * requests the next frame once a result arrives. Thresholds come from statistics kept in shared
 * preferences, read by loadStats and reset by writeStats.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import com.zenralix.privacy.utility.NativeFaceRec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Drives the front camera preview and hands frames to the native recognizer. Runs in one of two
 * modes: enrollment (trainingListener set, via start) or recognition (resultListener set, via
 * startRecognition).
 */
public final class FaceRecController implements Camera.PreviewCallback {

    CameraPreview cameraView;
    Camera camera;
    /**
     * Reused for every frame; it is null until configurePreview sizes it, and again after the
     * surface is destroyed.
     */
    byte[] previewBuffer;
    Rect previewRect;

    Handler handler;
    Activity activity;

    /**
     * Checked by startRecognition, which aborts with reason 1 while it is false.
     */
    boolean faceRecReady;
    NativeFaceRec faceRec;

    FaceRecLayout layoutView;

    boolean failed = false;

    Handler callbackHandler;

    boolean recognized = false;

    FaceRecStats stats;

    /**
     * True from a delivered frame until the next requestPreviewFrame, so frames arriving in
     * between are dropped.
     */
    private boolean frameInFlight = false;

    SharedPreferences prefs;

    CompletionListener startListener;
    TrainingListener trainingListener;
    RecognitionListener resultListener;
    /**
     * -1 in training mode; only startRecognition sets it from preferences.
     */
    int accuracyLevel;

    /**
     * Count accepted frames with low best scores; startRecognition resets both to 0.
     */
    int lowCount;
    int lowCount2;

    //数据分析结果
    float minConf;      //最小误差
    float minConf2;     //最小误差
    float maxSpread;    //最大误差
    float maxSpread2;   //最大误差

    float bestConf;     //最佳误差
    float bestConf2;    //最佳误差

    //相机方向
    int orientation;

    public FaceRecController(Activity a, CompletionListener l) {
        callbackHandler = new FaceRecCallbackHandler(this);
        faceRecReady = false;
        minConf = 0;
        minConf2 = 0;
        maxSpread = 0;
        maxSpread2 = 0;
        // Best scores start at the largest float, so the first positive score becomes the minimum.
        bestConf = Float.MAX_VALUE;
        bestConf2 = Float.MAX_VALUE;
        lowCount = 0;
        lowCount2 = 0;
        previewRect = new Rect(0, 0, 0, 0);

        activity = a;
        startListener = l;

        // Waits for the loader thread, which counts down as soon as it has set handler.
        final CountDownLatch latch = new CountDownLatch(1);
        initThread = new FaceRecThread(this, latch);
        initThread.start();
        try {
            latch.await();
        } catch (Exception e) {
        }

        // If the wait was interrupted, handler may still be null here and the first frame request
        // is skipped.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(a);
    }

    /**
     * Copies an asset into app-private storage once and returns its file. A failed copy is
     * swallowed and its partial file deleted, so the returned file may be missing.
     */
    File saveFileFromAssets(String name) {
        // getFileStreamPath points into the app's files directory; an existing file is returned
        // without copying again.
        File f = activity.getFileStreamPath(name);
        if (!f.exists()) {
            try (FileOutputStream out = new FileOutputStream(f);
                 InputStream in = activity.getAssets().open(name)) {
                byte[] buffer = new byte[4096];
                int nRead = 0;
                while ((nRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, nRead);
                }
                out.flush();
            } catch (Exception ex) {
                f.delete();
            }
        }
        return f;
    }

    /**
     * -1 is passed on camera failures and 0 on cancel or back. Training mode resets the stored
     * statistics before its listener is told.
     */
    void notifyError(int reason) {
        if (resultListener != null) {
            resultListener.onAborted(reason);
        } else if (trainingListener != null) {
            writeStats(stats);
            trainingListener.onAborted(reason);
        }
    }

    /**
     * Called on the worker thread when the recognizer can't start: faceRecReady stays false, and the
     * start listener still fires, so a recognition started from it fails with reason 1.
     */
    void callbackFailed(int reason) {
        failed = true;
        callbackHandler.sendEmptyMessage(3);
    }

    /**
     * The frame orientation is taken from the camera when it opens (openCamera); nothing changes per
     * frame.
     */
    void setPreviewRotation() {
    }

    void dumpStats(FaceRecStats s) {
        Log.d("FaceRec", "progress " + s.values[9] + " conf " + s.values[8] + "/" + s.values[13]);
    }

    /**
     * Writes the same defaults loadStats falls back to, so a later loadStats sees counts of 0 and
     * computeThresholds leaves every threshold at 0.
     */
    void writeStats(FaceRecStats s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("facerec_min_conf", Float.MAX_VALUE);
        editor.putFloat("facerec_max_conf", 0);
        editor.putFloat("facerec_total_conf", 0);
        editor.putInt("facerec_conf_cnt", 0);
        editor.putFloat("facerec_min_conf2", Float.MAX_VALUE);
        editor.putFloat("facerec_max_conf2", 0);
        editor.putFloat("facerec_total_conf2", 0);
        editor.putInt("facerec_conf_cnt2", 0);

        // commit writes synchronously, so the reset is stored before notifyError calls onAborted.
        editor.commit();
    }

    void configurePreview(Camera cam) {
        Camera.Parameters parameters = cam.getParameters();
        List<int[]> fpsrs = parameters.getSupportedPreviewFpsRange();
        if (fpsrs != null && fpsrs.size() > 0) {
            parameters.setPreviewFpsRange(fpsrs.get(0)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                fpsrs.get(0)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        List<Camera.Size> lst = parameters.getSupportedPreviewSizes();
        if (lst != null && lst.size() > 0) {
            // Takes the first size in the camera's list whose area is at most 640×480; if none is
            // that small, the camera's current size stays.
            for (Camera.Size s : lst) {
                if (s.width * s.height <= 640 * 480) {
                    parameters.setPreviewSize(s.width, s.height);
                    break;
                }
            }
        }

        cam.setParameters(parameters);

        // previewRect follows the size the camera reports after setParameters; FaceRecLayout
        // scales the view from it.
        previewRect.set(0, 0, parameters.getPreviewSize().width,
            parameters.getPreviewSize().height);

        // Sized as height × width × bits per pixel, e.g. 640×480 with a 12-bit format gives
        // 3,686,400 bytes.
        previewBuffer = new byte[previewRect.height()
            * previewRect.width()
            * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat())];
        // Queues the new buffer at once, so the first frame arrives without a separate request.
        requestPreviewFrame();
    }

    private Thread initThread;

    /**
     * maxSpread is the mean confidence with the single largest sample left out. For example, total
     * 100, max 40 and count 4 gives 60/3 = 20. With fewer than two samples an algorithm's
     * thresholds are 0, so no score passes them.
     */
    void computeThresholds(FaceRecStats stats) {
        minConf = stats.confCount > 1 ? stats.minConf : 0;
        minConf2 = stats.confCount2 > 1 ? stats.minConf2 : 0;
        maxSpread2 = 0;
        maxSpread = 0;
        if (stats.confCount > 1) {
            maxSpread = (stats.totalConf - stats.maxConf) / (stats.confCount - 1);
            // Any minimum outside 12 to 20 becomes 20, e.g. 25 or 10 both give 20, while 15 stays.
            if (minConf > 20.0F || minConf < 12.0F) {
                minConf = 20.0F;
            }
            // A spread more than three times the minimum is pulled halfway toward it, e.g. minConf
            // 20 and maxSpread 80 give 80 − 30 = 50.
            if (minConf > 0 && maxSpread / minConf > 3.0F) {
                maxSpread -= (maxSpread - minConf) / 2;
            }
        }
        if (stats.confCount2 > 1) {
            maxSpread2 = (stats.totalConf2 - stats.maxConf2) / (stats.confCount2 - 1);
            // The second algorithm uses the range 8 to 15 and is set to 15 outside it.
            if (minConf2 > 15.0F || minConf2 < 8.0F) {
                minConf2 = 15.0F;
            }
            if (minConf2 > 0 && maxSpread2 / minConf2 > 3.0F) {
                maxSpread2 -= (maxSpread2 - minConf2) / 2;
            }
        }
    }

    private void startCameraView() {
        try {
            // A failed open still builds and shows the layout; CameraPreview tries to open the
            // camera again when its surface is created.
            failed = false;
            if (camera == null) {
                camera = openCamera();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            failed = true;
            notifyError(-1);
        }

        cameraStarting = true;

        // The layout is built once and reused, so parts set in its constructor, such as the
        // button's visibility, follow the mode at first creation.
        if (layoutView == null) {
            layoutView = new FaceRecLayout(this, activity);
        }
        activity.setContentView(layoutView);
    }

    boolean cameraStarting = true;

    /**
     * Goes through FaceRecLayout.cancel, which reports notifyError(0) to the active listener.
     */
    public final void updateView() {
        if (layoutView != null) {
            layoutView.cancel();
        }
    }

    /**
     * 开启人脸识别。
     */
    public final void start(TrainingListener l) {
        resultListener = null;
        trainingListener = l;
        recognized = false;
        stats = new FaceRecStats();

        // handler is set: the constructor waited for the loader.
        handler.sendEmptyMessage(3);

        accuracyLevel = -1;

        startCameraView();
    }

    public final void startRecognition(RecognitionListener l) {
        // Checks run in order: recognizer not ready gives 1, not trained gives 2, and in either
        // case no camera is opened.
        if (!faceRecReady) {
            l.onAborted(1);
        } else if (!faceRec.isTrained()) {
            l.onAborted(2);
        } else {
            lowCount2 = lowCount = 0;
            // The accuracy level read here picks the acceptance rule used in
            // FaceRecCallbackHandler. The default is 1.
            accuracyLevel = prefs.getInt("privacy_accuracy_facerecognition", 1);
            bestConf2 = bestConf = Float.MAX_VALUE;

            trainingListener = null;
            resultListener = l;

            // Thresholds are recomputed from the stored statistics at each start.
            stats = loadStats();

            handler.sendEmptyMessage(6);

            startCameraView();
        }
    }

    final Camera openCamera() {
        // Any open camera is fully released first, since Camera.open fails while another handle
        // holds the device.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }

        Camera camera = null;
        for (int camIdx = 0; camIdx < Camera.getNumberOfCameras(); camIdx++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, info);
            // orientation is overwritten for each camera visited, so after the loop it holds the
            // front camera's value when one is found.
            orientation = info.orientation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // this.camera is set before configurePreview, because its frame request goes to
                // this.camera.
                camera = this.camera = Camera.open(camIdx);
                // Mirrors the front sensor's rotation, e.g. 270 gives 90.
                camera.setDisplayOrientation((360 - info.orientation % 360) % 360);
                configurePreview(camera);
                break;
            }
        }
        // With no front camera, camera 0 is used and its rotation is corrected for the display
        // rotation, e.g. sensor 90 with the display at 90 gives 0. Returns null when the device
        // has no camera.
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            camera = this.camera = Camera.open(0);
            Camera.getCameraInfo(0, info);
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            configurePreview(camera);
        }

        return camera;
    }

    final void requestPreviewFrame() {
        // Does nothing until a camera is open and configurePreview has allocated a buffer.
        if (camera != null && previewBuffer != null) {
            frameInFlight = false;
            for (int i = 0; i < previewBuffer.length; i++) {
                previewBuffer[i] = 0;
            }
            // Registering with a buffer delivers one frame into previewBuffer; onPreviewFrame then
            // clears the callback.
            camera.setPreviewCallbackWithBuffer(this);
            camera.addCallbackBuffer(previewBuffer);
        }
    }

    final FaceRecStats loadStats() {
        FaceRecStats rc = new FaceRecStats();
        SharedPreferences p = prefs;
        // Missing keys fall back to an empty history: min at the largest float, and max, total and
        // counts at 0.
        rc.minConf = p.getFloat("facerec_min_conf", Float.MAX_VALUE);
        rc.maxConf = p.getFloat("facerec_max_conf", 0);
        rc.confCount = p.getInt("facerec_conf_cnt", 0);
        rc.totalConf = p.getFloat("facerec_total_conf", 0);
        rc.minConf2 = p.getFloat("facerec_min_conf2", Float.MAX_VALUE);
        rc.maxConf2 = p.getFloat("facerec_max_conf2", 0);
        rc.confCount2 = p.getInt("facerec_conf_cnt2", 0);
        rc.totalConf2 = p.getFloat("facerec_total_conf2", 0);

        computeThresholds(rc);

        return rc;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (frameInFlight) {
            return;
        }
        // Clearing the callback stops further deliveries until requestPreviewFrame registers the
        // buffer again.
        this.camera.setPreviewCallback(null);
        cameraStarting = false;
        // The delivered array becomes the shared buffer that handler reads on message 2.
        previewBuffer = data;
        frameInFlight = true;
        handler.obtainMessage(2).sendToTarget();
    }
}
