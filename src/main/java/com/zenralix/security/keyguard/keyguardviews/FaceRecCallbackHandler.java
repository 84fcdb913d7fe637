/*
 * Applies face recognition results on the looper of the thread that built the controller, because
 * the handler is created without a looper argument in the controller's constructor. Message 1
 * requests another frame, 3 runs the start listener once, 2 switches the button to OK and reloads
 * the thresholds, and 0 carries a FaceRecStats for one processed frame. In recognition mode a
 * frame either passes the accuracy rule and unlocks, or the next frame is requested. The running
 * best scores and counters it uses live on the controller.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.os.Handler;
import android.os.Message;

final class FaceRecCallbackHandler extends Handler {

    final FaceRecController controller;

    FaceRecCallbackHandler(FaceRecController c) {
        controller = c;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.requestPreviewFrame();
                break;

            case 3:
                try {
                    // Listener exceptions are swallowed, so the listener is still cleared and
                    // never runs twice.
                    if (controller.startListener != null) {
                        controller.startListener.onComplete();
                    }
                } catch (Exception e) {
                }
                controller.startListener = null;
                break;

            case 2: {
                if (controller.layoutView != null) {
                    controller.layoutView.setActionListener(new TrainingDoneClickListener(this));
                }
                // Thresholds are recomputed from the stored statistics, and recognized is set.
                controller.stats = controller.loadStats();
                controller.recognized = true;
                break;
            }

            case 0:
                FaceRecStats stats = (FaceRecStats) msg.obj;
                // A null result still asks for the next frame, so the one-frame-at-a-time loop
                // keeps going.
                if (stats == null) {
                    controller.requestPreviewFrame();
                } else if (stats.values == null) {
                    if (controller.layoutView != null) {
                        controller.layoutView.setStats(stats);
                    }
                    controller.requestPreviewFrame();
                } else if (controller.resultListener != null) {
                    /* Recognition card */
                    FaceRecStats s = controller.stats;

                    s.values = stats.values;

                    if (controller.layoutView != null) {
                        controller.layoutView.setStats(s);
                    }

                    // Only positive scores count; bestConf and bestConf2 keep the lowest score
                    // seen since startRecognition, e.g. 25, then 18, then 0 leaves 18.
                    if (stats.values[8] > 0) {
                        controller.bestConf = Math.min(controller.bestConf,
                            stats.values[8]);
                    }

                    if (stats.values[13] > 0) {
                        controller.bestConf2 = Math.min(controller.bestConf2,
                            stats.values[13]);
                    }

                    // Lower scores pass. Level 2 unlocks when either best score is within its
                    // threshold. Level 0 needs bestConf ≤ minConf and bestConf2 ≤ minConf2. Level
                    // 1 also needs both, but measures bestConf against the wider maxSpread. A
                    // failing frame requests the next one and returns.
                    switch (controller.accuracyLevel) {
                        case 1:
                            //两种算法的最小值都通过
                            if (controller.bestConf > controller.maxSpread
                                || controller.bestConf2 > controller.minConf2) {
                                controller.requestPreviewFrame();
                                return;
                            }
                            break;
                        case 2:
                            if (controller.bestConf > controller.maxSpread
                                && controller.bestConf2 > controller.minConf2) {
                                controller.requestPreviewFrame();
                                return;
                            }
                            break;
                        case 0:
                            if (controller.bestConf > controller.minConf
                                || controller.bestConf2 > controller.minConf2) {
                                controller.requestPreviewFrame();
                                return;
                            }
                            break;
                    }

                    // Counts accepted frames whose best score is at most 30; from the fourth such
                    // frame on, bestConf is set back to minConf.
                    if (controller.bestConf <= 30.0F) {
                        controller.lowCount++;
                        if (controller.lowCount > 3) {
                            controller.bestConf = controller.minConf;
                        }
                    }

                    // The second score counts when it is less than 10 above minConf2, e.g.
                    // minConf2 15 counts scores below 25.
                    if (controller.bestConf2 < controller.minConf2 + 10.0F) {
                        controller.lowCount2++;
                        if (controller.lowCount2 > 3) {
                            controller.bestConf2 = controller.minConf2;
                        }
                    }

                    controller.resultListener.onUnlockSuccess();
                } else if (controller.trainingListener != null) {
                    if (controller.layoutView != null) {
                        controller.layoutView.setStats(stats);
                    }
                    controller.requestPreviewFrame();
                }
                break;
        }
    }
}
