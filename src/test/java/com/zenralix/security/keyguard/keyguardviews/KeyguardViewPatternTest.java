/*
 * Checks setting a pattern. A first stroke takes the view to step 2, a differing second stroke
 * saves nothing, and drawing the first stroke again saves it through submitPatternWithQuestion.
 * Strokes are fed as synthesized touch events that stroke aims at cell centres of the laid-out
 * grid. The check runs on a 3x3 and a 5x5 grid.
 */
package com.zenralix.security.keyguard.keyguardviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Setting a pattern: a first stroke, then a second that must equal it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyguardViewPatternTest {
    private String saved;

    /**
     * The activity hosts the view, and the main looper is idled so the view has been laid out.
     * stroke divides the view's width and height, which are zero before layout.
     */
    private KeyguardViewPattern setupView(int units) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyguardViewPattern view = new KeyguardViewPattern(activity, true, false, units) {
            public void submitPattern(String code, boolean stealth) {}
            public void submitPatternWithQuestion(String code, String q, boolean stealth) { saved = code; }
            public void submitSecretWithQuestion(String a, String q, int type) {}
            public void submitSecret(String answer, int type) {}
            public void onEnabledChanged(boolean enabled) {}
            public void reset() {}
            public void invalidate() {}
        };
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Draws through the centres of the cells given as row*size+column. */
    public static void stroke(LockPatternView v, int... cells) {
        int n = v.getGridSize();
        float cw = v.getWidth() / (float) n, ch = v.getHeight() / (float) n;
        // The loop runs cells.length + 1 times: a DOWN at the first cell, a MOVE at each later
        // cell, and an UP repeated at the last cell. For {0, 1, 2, 5} that gives DOWN 0, MOVE 1,
        // MOVE 2, MOVE 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell c lies in column c % n and row c / n, and the 0.5 aims at its centre. On a 3x3
            // grid 300 px square, cell 5 is touched at (250, 150). The event time is the loop
            // index.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (c % n + 0.5f) * cw, (c / n + 0.5f) * ch, 0));
        }
    }

    private void confirmOnlyEqualStroke(int units, int[] first, int[] other) {
        saved = null;
        KeyguardViewPattern view = setupView(units);
        assertEquals(units, view.patternView.getGridSize());
        stroke(view.patternView, first);
        // Step 2 is where the view waits for the second stroke after taking the first.
        assertEquals(2, view.step);
        stroke(view.patternView, other);
        // The differing stroke must not be saved. Drawing the first stroke again afterwards must
        // be.
        assertNull(saved);
        stroke(view.patternView, first);
        assertNotNull(saved);
    }

    @Test
    public void secondStrokeMustEqualTheFirst() {
        // On 3x3 the two strokes share only their starting cell 0.
        confirmOnlyEqualStroke(3, new int[] {0, 1, 2, 5}, new int[] {0, 4, 8, 7});
        // On 5x5, cells 12,3,4,5 and 1,23,4,5 read alike as run-together decimals.
        confirmOnlyEqualStroke(5, new int[] {12, 3, 4, 5}, new int[] {1, 23, 4, 5});
    }
}
