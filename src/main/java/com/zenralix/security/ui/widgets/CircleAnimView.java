/*
 * Draws two progress rings side by side into an off-screen bitmap and copies that bitmap to the
 * screen on each draw. onMeasure creates the buffer once a positive size is known and fixes both
 * centers and all four radii. onDraw clears the buffer and calls drawRing once per ring with its
 * progress, text and label. onDetachedFromWindow frees the bitmaps, so the next measure pass
 * builds them again. setTexts must supply the texts before a frame is drawn.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenralix.security.ui.widgets.util.DensityUtils;

public class CircleAnimView extends ImageView {
    Rect hitRect = new Rect();
    float secondInnerRadius;
    float secondOuterRadius;
    float innerRadius;
    float outerRadius;
    private String text1;
    private String text2;
    private int textRes1;
    private int textRes2;
    private Paint shadowPaint;
    private Paint overlayPaint;
    private Paint bitmapPaint;
    private Paint arcPaint1;
    private Paint arcPaint2;
    private Paint textPaint;
    private Paint clearPaint;
    private int padding;
    private int viewWidth;
    private Canvas bufferCanvas;
    private Bitmap buffer;
    private Bitmap cachedBitmap;
    /**
     * Fractions of a full ring; onDraw turns each into a sweep of (int) (359 * progress) degrees,
     * so 0.5 gives 179.
     */
    float progress1;
    float progress2;
    float centerX1;
    float centerY1;
    float centerX2;
    float centerY2;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the buffer null, onDraw draws nothing, and onMeasure is free to create a new buffer
        // after the view is attached again.
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        setPressed(false);
    }

    /**
     * Draws one ring in layers: a faint shadow stroke just outside radius1, background strokes at
     * radius1 and radius2, then a filled wedge from the top. A filled disc of radius2 covers the
     * wedge's middle, so only a band shows. text1 is centered on cx with its baseline at cy, and
     * the label from resource text2 sits below it. text1 must not be null, and text2 must be a
     * valid string resource id.
     */
    private void drawRing(Canvas canvas, boolean isFirstRing, float cx,
            float cy, float radius1, float radius2, int progressOfTotal,
            String text1, int text2, Paint progressPaint, float bgStrokeWidth) {
        float shadowWidth = DensityUtils.dipToPx(getContext(), 5.3333335f);
        if (isFirstRing)
            shadowWidth = DensityUtils.dipToPx(getContext(), 8.0f);
        shadowPaint.setStrokeWidth(shadowWidth);
        canvas.drawCircle(cx, cy, radius1 + shadowWidth, shadowPaint);
        bitmapPaint.setARGB(255, 253, 253, 253);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeWidth(bgStrokeWidth);
        canvas.drawCircle(cx, cy, radius1, bitmapPaint);
        bitmapPaint.setARGB(255, 232, 232, 232);
        bitmapPaint.setStrokeWidth(bgStrokeWidth);
        canvas.drawCircle(cx, cy, radius2, bitmapPaint);
        arcPaint1.setAlpha(225);
        // The wedge radius is 2px inside radius1, and the text size is a fifth of it: for r = 150,
        // tRadius is 15 and the text is 30px.
        float r = radius1 - 2.0f;
        RectF arcBounds = new RectF(cx - r, cy - r, cx + r, cy + r);
        // A sweep from 270 degrees starts at the top. onDraw passes at most 359, so the modulo
        // leaves its values unchanged; a value of 360 would give an empty wedge.
        canvas.drawArc(arcBounds, 270f, (float) (progressOfTotal % 360), true,
                progressPaint);
        canvas.drawCircle(cx, cy, radius2, overlayPaint);
        float tRadius = r / 10;
        textPaint.setTextSize(tRadius * 2);
        Rect textRegion = new Rect();
        textPaint.getTextBounds(text1, 0, text1.length(), textRegion);
        int textWidth = textRegion.width();
        int textLength = textWidth / 2;
        float textX = cx - textLength;
        canvas.drawText(text1, textX, cy, textPaint);
        textPaint.setTextSize(tRadius * 2);
        float offsetX = DensityUtils.dipToPx(getContext(), 14.0f);
        float offsetY = DensityUtils.dipToPx(getContext(), 26.666666f);
        if (isFirstRing) {
            offsetX = DensityUtils.dipToPx(getContext(), 14.0f);
            offsetY = DensityUtils.dipToPx(getContext(), 40.0f);
        }
        // the label is placed relative to the start of the centered text
        canvas.drawText(getContext().getResources().getString(text2), offsetX
                + textX, offsetY + cy, textPaint);
    }

    /**
     * Until onMeasure has created the buffer, nothing is drawn. Each frame first clears the buffer
     * so earlier rings don't show through. It then draws ring 1 with the thicker background
     * stroke, then ring 2, and copies the result to the view's origin.
     */
    public void onDraw(Canvas canvas) {
        if (buffer != null) {
            bufferCanvas.drawPaint(clearPaint);
            drawRing(bufferCanvas, true, centerX1, centerY1, outerRadius,
                    innerRadius, (int) (359f * progress1), text1, textRes1,
                    arcPaint1, DensityUtils.dipToPx(getContext(), 21.333334f));
            drawRing(bufferCanvas, false, centerX2, centerY2, secondOuterRadius,
                    secondInnerRadius, (int) (359f * progress2), text2,
                    textRes2, arcPaint2,
                    DensityUtils.dipToPx(getContext(), 13.333333f));
            canvas.drawBitmap(buffer, 0.0f, 0.0f, bitmapPaint);
        }
    }

    /**
     * Only the paints are set up here; the radii, centers and buffer wait for onMeasure, and the
     * two arc paints get no colour in this class.
     */
    protected CircleAnimView(Context context) {
        super(context);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setARGB(16, 0, 0, 0);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setARGB(255, 253, 253, 253);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // drawPaint with this paint empties the buffer before each frame.
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Sets the centered text and the label's string resource id of ring 1 and of ring 2. */
    public void setTexts(String text1, int textRes1, String text2, int textRes2) {
        this.text1 = text1;
        this.textRes1 = textRes1;
        this.text2 = text2;
        this.textRes2 = textRes2;
        invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getWidth();
        int height = getHeight();
        // getWidth and getHeight are zero before the first layout, so the layout params are tried
        // instead. MATCH_PARENT or WRAP_CONTENT there are negative and end the method with no
        // buffer.
        if (width == 0 || height == 0) {
            width = getLayoutParams().width;
            height = getLayoutParams().height;
        }
        // The buffer is made only once, so later size changes keep the first size and centers.
        if (width <= 0 || height <= 0 || buffer != null)
            return;
        try {
            buffer = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            RectF r = new RectF();
            r.offset(padding, padding);
            innerRadius = DensityUtils.dipToPx(getContext(), 66.666664f);
            outerRadius = DensityUtils.dipToPx(getContext(), 78.666664f);
            secondInnerRadius = DensityUtils.dipToPx(getContext(), 40.0f);
            secondOuterRadius = DensityUtils.dipToPx(getContext(), 46.666668f);
            float space = DensityUtils.dipToPx(getContext(), 6.6666665f);
            // The centers use viewWidth, the width the buffer is made for, and touches count
            // within the same bounds.
            viewWidth = width;
            hitRect.set(0, 0, width, height);
            // Example in pixels: width 720, innerRadius 100, secondInnerRadius 60 and space 10
            // give ring 1 at (270, 160) and ring 2 at (490, 100).
            centerX1 = space + (viewWidth / 2 - innerRadius);
            centerY1 = innerRadius + secondInnerRadius;
            centerX2 = space * 3 + (viewWidth / 2 + innerRadius);
            centerY2 = centerY1 - secondInnerRadius;
            bufferCanvas = new Canvas(buffer);
        } catch (Throwable th) {
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        boolean wasPressed = isPressed();
        // hitRect stays empty until onMeasure sets it, so touches before then only clear the
        // pressed state.
        if (hitRect.contains((int) event.getX(), (int) event.getY())) {
            result = super.onTouchEvent(event);
        } else {
            setPressed(false);
        }
        if (wasPressed != isPressed()) {
            if (null != cachedBitmap) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            invalidate();
            return result;
        }
        return result;
    }
}
