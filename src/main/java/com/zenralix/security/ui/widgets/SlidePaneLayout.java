/*
 * Lays out children like a RelativeLayout and lets the second child slide vertically up over the
 * first, tracked by a ViewDragHelper. onMeasure picks child index 1 as mSlideableView, and
 * onLayout shifts it up by mSlideOffset times mSlideRange. onPanelDragged turns a pane top back
 * into an offset and dims the pane through a hardware-layer paint. Touch handling passes drags to
 * the helper and closes a dimmed pane on a tap. mFirstLayout makes the next layout after attach or
 * a width change recompute the range and apply mPreservedOpenState, and SavedState carries the
 * open flag across saves.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SlidePaneLayout extends RelativeLayout {
    /**
     * Parcelable state holding only the open flag, written as an int after the superclass state;
     * any nonzero int reads back as open.
     */
    static class SavedState extends BaseSavedState
    {
        /**
         * The framework rebuilds SavedState from a Parcel through this CREATOR.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        boolean isOpen;
        
        /**
         * Reads the superclass state first, then the int written by writeToParcel; the read order
         * must match the write order.
         */
        private SavedState(final Parcel parcel) {
            super(parcel);
            boolean isOpen = false;
            if (parcel.readInt() != 0) {
                isOpen = true;
            }
            this.isOpen = isOpen;
        }
        
        /**
         * Delegates to the private Parcel constructor; the byte argument is ignored.
         */
        SavedState(final Parcel parcel, final byte b) {
            this(parcel);
        }
        
        SavedState(final Parcelable parcelable) {
            super(parcelable);
        }
        
        /**
         * Writes 1 for open and 0 for closed after the superclass state, matching the read order
         * in the Parcel constructor.
         */
        @Override
        public void writeToParcel(final Parcel parcel, final int n) {
            super.writeToParcel(parcel, n);
            int n2;
            if (this.isOpen) {
                n2 = 1;
            }
            else {
                n2 = 0;
            }
            parcel.writeInt(n2);
        }
    }

    /**
     * Shared by all instances, chosen once in the static block and used only through
     * invalidateChildRegion.
     */
    static SlidePaneImpl mImpl;
    /**
     * ARGB color blended over a dimmed pane; a value of 0 makes onPanelDragged skip dimming.
     */
    int mCoveredFadeColor;
    private boolean mCanSlide;
    /**
     * True until the next onLayout finishes; set again on attach, detach and width changes so the
     * range is recomputed and the offset reset.
     */
    private boolean mFirstLayout;
    /**
     * Down position, used to judge drag direction in interception and tap distance in
     * onTouchEvent.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * Set when a move beyond touch slop goes more vertically than horizontally; interception then
     * stays off until the next down.
     */
    boolean mIsUnableToDrag;
    PanelSlideListener mPanelSlideListener;
    /**
     * Runnables posted by onPanelDragged; onDetachedFromWindow runs every entry still in the list,
     * then empties it.
     */
    final ArrayList mPostedRunnables;
    /**
     * Open state to apply at the next first layout, where onLayout turns it into offset 1 instead
     * of 0.
     */
    boolean mPreservedOpenState;
    View mSlideableView;
    /**
     * 0 means the pane rests in place, 1 means it is raised by the full mSlideRange.
     */
    float mSlideOffset;
    /**
     * Pixels the pane can travel: child 1's laid-out bottom minus child 0's top, measured on a
     * first layout.
     */
    int mSlideRange;
    /**
     * Reused by drawChild for every clip computation.
     */
    private final Rect mTmpRect;
    final ViewDragHelper mDragHelper;

    // Pick the child-invalidation strategy for the running platform version
    static {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 17) {
            mImpl = new SlidePaneImplJellybeanMr1();
        }
        else if (sdkVersion >= 16) {
            mImpl = new SlidePaneImplJellybean();
        }
        else {
            mImpl = new SlidePaneImplBase();
        }
    }
    
    public SlidePaneLayout(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }
    
    public SlidePaneLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.mCoveredFadeColor = 0;
        this.mFirstLayout = true;
        this.mTmpRect = new Rect();
        this.mPostedRunnables = new ArrayList();
        final float density = context.getResources().getDisplayMetrics().density;
        this.setWillNotDraw(false);
        // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES.
        ViewCompat.setImportantForAccessibility((View)this, 1);
        // A sensitivity of 0.5 makes the helper's touch slop twice the platform default, because
        // the helper divides slop by sensitivity.
        this.mDragHelper = ViewDragHelper.create((ViewGroup)this, 0.5f, new DragHelperCallback(this, (byte)0));
        // Minimum fling velocity of 400 dp per second in pixels, e.g. 1200 px/s at density 3.
        this.mDragHelper.setMinVelocity(density * 400.0f);
    }
    
    void invalidateChildRegion(final View view) {
        mImpl.invalidateChildRegion(this, view);
    }
    
    /**
     * Returns false without moving when sliding is off or the helper has nothing to animate.
     * Example target: topMargin 10, padding 20, range 300 and n 1 give top 30 - 300 = -270, while
     * n 0 gives 30. On success it unhides children and asks for a frame so computeScroll keeps the
     * settle going.
     */
    private boolean smoothSlideTo(final float n) {
        final boolean mCanSlide = this.mCanSlide;
        boolean b = false;
        if (mCanSlide) {
            final LayoutParams layoutParams = (LayoutParams)this.mSlideableView.getLayoutParams();
            // The target top is the resting top minus offset times range, so 0 slides the pane
            // back to rest and 1 moves it up by the full range. The pane keeps its own left edge.
            if (this.mDragHelper.smoothSlideViewTo(this.mSlideableView, this.mSlideableView.getLeft(), (int)(layoutParams.topMargin + this.getPaddingTop() - this.mSlideRange * n))) {
                this.makeChildrenVisible();
                ViewCompat.postInvalidateOnAnimation((View)this);
                b = true;
            }
        }
        return b;
    }
    
    /**
     * A view is dimmed only if it opted in through dimWhenOffset, sliding is on and the pane is
     * raised at all; null never counts as dimmed.
     */
    private boolean isDimmed(final View view) {
        final boolean mCanSlide = this.mCanSlide;
        boolean b = false;
        if (view == null || !mCanSlide) {
            return b;
        }
        final LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
        if (this.mCanSlide && layoutParams.dimWhenOffset && this.mSlideOffset > 0.0f) {
            b = true;
        }
        return b;
    }
    
    /**
     * Before the first layout it only clears the preserved flag, and onLayout then places the pane
     * at offset 0; afterwards the flag clears only if a settle animation started.
     */
    private boolean closePane() {
        boolean b = false;
        if (this.mFirstLayout || this.smoothSlideTo(0.0f)) {
            this.mPreservedOpenState = false;
            b = true;
        }
        return b;
    }
    
    final void dispatchOnPanelClosed() {
        if (this.mPanelSlideListener != null) {
            final PanelSlideListener panelSlideListener = this.mPanelSlideListener;
        }
        // 32 is TYPE_WINDOW_STATE_CHANGED.
        this.sendAccessibilityEvent(32);
    }
    
    final void dispatchOnPanelOpened() {
        if (this.mPanelSlideListener != null) {
            final PanelSlideListener panelSlideListener = this.mPanelSlideListener;
        }
        this.sendAccessibilityEvent(32);
    }
    
    /**
     * INVISIBLE (4) children become VISIBLE (0); GONE children are left as they are.
     */
    final void makeChildrenVisible() {
        for (int childCount = this.getChildCount(), index = 0; index < childCount; ++index) {
            final View child = this.getChildAt(index);
            if (child.getVisibility() == 4) {
                child.setVisibility(0);
            }
        }
    }
    
    /**
     * Rejecting other param types makes the framework convert them through generateLayoutParams,
     * so the casts to LayoutParams elsewhere hold.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams && super.checkLayoutParams(layoutParams);
    }
    
    /**
     * Runs each animation frame; while the helper is still settling it asks for another frame, but
     * aborts the settle if sliding is off.
     */
    @Override
    public void computeScroll() {
        if (this.mDragHelper.continueSettling(true)) {
            if (!this.mCanSlide) {
                this.mDragHelper.abort();
                return;
            }
            ViewCompat.postInvalidateOnAnimation((View)this);
        }
    }
    
    /**
     * Non-slideable children are clipped to the area below the pane's bottom edge, so the part the
     * pane covers is not drawn.
     */
    @Override
    protected boolean drawChild(final Canvas canvas, final View view, final long n) {
        // Flag 2 is CLIP_SAVE_FLAG; restoreToCount below undoes the clip before the next child
        // draws.
        final int save = canvas.save(2);
        final LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
        if (this.mCanSlide && !layoutParams.isSlideable && this.mSlideableView != null) {
            canvas.getClipBounds(this.mTmpRect);
            // min keeps top no greater than bottom, so a pane lower than the clip yields an empty
            // rect rather than an inverted one.
            this.mTmpRect.top = Math.min(this.mTmpRect.bottom, this.mSlideableView.getBottom());
            canvas.clipRect(this.mTmpRect);
        }
        boolean b;
        // On API 11 and up, dimming comes from the layer paint set in onPanelDragged, so normal
        // drawing is enough.
        if (Build.VERSION.SDK_INT >= 11) {
            b = super.drawChild(canvas, view, n);
        }
        else if (layoutParams.dimWhenOffset && this.mSlideOffset > 0.0f) {
            if (!view.isDrawingCacheEnabled()) {
                view.setDrawingCacheEnabled(true);
            }
            final Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                canvas.drawBitmap(drawingCache, (float)view.getLeft(), (float)view.getTop(), layoutParams.dimPaint);
                b = false;
            }
            else {
                b = super.drawChild(canvas, view, n);
            }
        }
        else {
            // The cache is switched off once the child no longer needs dimming.
            if (view.isDrawingCacheEnabled()) {
                view.setDrawingCacheEnabled(false);
            }
            b = super.drawChild(canvas, view, n);
        }
        canvas.restoreToCount(save);
        return b;
    }
    
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // -1 is MATCH_PARENT in both dimensions.
        return (ViewGroup.LayoutParams)new LayoutParams();
    }
    
    /**
     * Margin params keep their margins; any other params keep only width and height.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        ViewGroup.LayoutParams layoutParams2;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams2 = (ViewGroup.LayoutParams)new LayoutParams((ViewGroup.MarginLayoutParams)layoutParams);
        }
        else {
            layoutParams2 = (ViewGroup.LayoutParams)new LayoutParams(layoutParams);
        }
        return layoutParams2;
    }
    
    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(final AttributeSet set) {
        return new LayoutParams(this.getContext(), set);
    }
    
    @Override
    protected void onAttachedToWindow() {
        // Forces the next layout to recompute the range and offset.
        super.onAttachedToWindow();
        this.mFirstLayout = true;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mFirstLayout = true;
        for (int size = this.mPostedRunnables.size(), index = 0; index < size; ++index) {
            ((DisableLayerRunnable)this.mPostedRunnables.get(index)).run();
        }
        this.mPostedRunnables.clear();
    }
    
    /**
     * Up and cancel end the gesture; a down on a dimmed pane is taken at once, and a mostly
     * vertical move past slop gives the gesture up. Otherwise the helper decides.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean b = false;
        final int actionMasked = MotionEventCompat.getActionMasked(ev);
        // 0 is ACTION_DOWN; with sliding off, a down outside child 1 is remembered as the open
        // state.
        if (!this.mCanSlide && actionMasked == 0 && this.getChildCount() > 1) {
            final View childAt = this.getChildAt(1);
            if (childAt != null) {
                this.mPreservedOpenState = !this.mDragHelper.isViewUnder(childAt, (int)ev.getX(), (int)ev.getY());
            }
        }
        // Once a gesture is given up, only a new down re-enables interception.
        if (!this.mCanSlide || (this.mIsUnableToDrag && actionMasked != 0)) {
            this.mDragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        // 3 is ACTION_CANCEL and 1 is ACTION_UP.
        if (actionMasked == 3 || actionMasked == 1) {
            this.mDragHelper.cancel();
            return false;
        }
        boolean b2 = false;
        switch (actionMasked) {
            case 0: {
                this.mIsUnableToDrag = false;
                final float x = ev.getX();
                final float y = ev.getY();
                this.mInitialMotionX = x;
                this.mInitialMotionY = y;
                // A down on the dimmed pane is intercepted so onTouchEvent can treat the release
                // as a tap.
                if (!this.mDragHelper.isViewUnder(this.mSlideableView, (int)x, (int)y) || !this.isDimmed(this.mSlideableView)) {
                    b2 = false;
                }
                else {
                    b2 = true;
                }
                break;
            }
            case 2: {
                final float x2 = ev.getX();
                final float y2 = ev.getY();
                final float dx = Math.abs(x2 - this.mInitialMotionX);
                final float dy = Math.abs(y2 - this.mInitialMotionY);
                // Example with slop 16: dx 20 and dy 30 give up the gesture, while dx 20 and dy 10
                // keep it.
                if (dx > this.mDragHelper.getTouchSlop() && dy > dx) {
                    this.mDragHelper.cancel();
                    this.mIsUnableToDrag = true;
                    return false;
                }
                b2 = false;
                break;
            }
            default: {
                break;
            }
        }
        if (this.mDragHelper.shouldInterceptTouchEvent(ev) || b2) {
            b = true;
        }
        return b;
    }
    
    /**
     * GONE (8) children are skipped; only child 1 is shifted up, by mSlideOffset times
     * mSlideRange, and every other child sits where ChildLayoutHelper places it.
     */
    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        if (this.mFirstLayout) {
            float mSlideOffset = 0.0f;
            if (this.mCanSlide && this.mPreservedOpenState) {
                mSlideOffset = 1.0f;
            }
            this.mSlideOffset = mSlideOffset;
        }
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)child.getLayoutParams();
                final ChildLayoutHelper childLayoutHelper = new ChildLayoutHelper(this, layoutParams);
                int n7;
                if (i == 1) {
                    if (this.mFirstLayout) {
                        // Child 0 was laid out earlier in this same loop, so its top here is the
                        // fresh one; this relies on child 0 coming first.
                        this.mSlideRange = childLayoutHelper.getBottom() - this.getChildAt(0).getTop();
                    }
                    // The cast truncates: offset 0.5 and range 300 give 150, and offset 0.333
                    // gives 99.
                    final int n5 = (int)(this.mSlideOffset * this.mSlideRange);
                    n7 = n5;
                }
                else {
                    n7 = 0;
                }
                child.layout(childLayoutHelper.getLeft(), childLayoutHelper.getTop() - n7, childLayoutHelper.getRight(), childLayoutHelper.getBottom() - n7);
            }
        }
        // Cleared after every pass so later passes keep the current range and offset.
        this.mFirstLayout = false;
    }
    
    /**
     * Inverse of the smoothSlideTo target: offset = (paddingTop + topMargin - top) / range; e.g.
     * padding 20, margin 10, range 300 and top -120 give 150 / 300 = 0.5.
     */
    void onPanelDragged(final int top) {
        final LayoutParams layoutParams = (LayoutParams)this.mSlideableView.getLayoutParams();
        this.mSlideOffset = (float)(this.getPaddingTop() + layoutParams.topMargin - top) / this.mSlideRange;
        if (layoutParams.dimWhenOffset) {
            final View view = this.mSlideableView;
            final float offset = this.mSlideOffset;
            final int color = this.mCoveredFadeColor;
            final LayoutParams viewParams = (LayoutParams)view.getLayoutParams();
            // Example: color 0x99000000 has alpha 153, so offset 0.5 gives alpha 76 with the same
            // RGB.
            if (offset > 0.0f && color != 0) {
                // Scale the fade color's alpha by the slide offset
                final int fadeColor = (int)(offset * ((~0xffffff & color) >>> 24)) << 24 | color & 0xffffff;
                if (viewParams.dimPaint == null) {
                    viewParams.dimPaint = new Paint();
                }
                // SRC_OVER draws the fade color over the layer's content.
                viewParams.dimPaint.setColorFilter(new PorterDuffColorFilter(fadeColor, PorterDuff.Mode.SRC_OVER));
                // 2 is LAYER_TYPE_HARDWARE; the layer draws through dimPaint, which is how the
                // filter reaches the screen.
                if (ViewCompat.getLayerType(view) != 2) {
                    ViewCompat.setLayerType(view, 2, viewParams.dimPaint);
                }
                this.invalidateChildRegion(view);
            }
            else if (ViewCompat.getLayerType(view) != 0) {
                if (viewParams.dimPaint != null) {
                    viewParams.dimPaint.setColorFilter(null);
                }
                final DisableLayerRunnable disableLayerRunnable = new DisableLayerRunnable(this, view);
                this.mPostedRunnables.add(disableLayerRunnable);
                ViewCompat.postOnAnimation((View)this, disableLayerRunnable);
            }
        }
        final View slideableView = this.mSlideableView;
        if (this.mPanelSlideListener != null) {
            final PanelSlideListener panelSlideListener = this.mPanelSlideListener;
            final float slideOffset = this.mSlideOffset;
        }
    }
    
    /**
     * After RelativeLayout measures, child 1 is marked slideable and becomes mSlideableView; with
     * fewer than two children mSlideableView stays null.
     */
    @Override
    protected void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
        final int childCount = this.getChildCount();
        this.mSlideableView = null;
        for (int i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            final LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
            if (i == 1) {
                layoutParams.isSlideable = true;
                if (layoutParams.isSlideable) {
                    this.mSlideableView = child;
                }
            }
        }
        this.mCanSlide = true;
        if (this.mDragHelper.getViewDragState() != 0 && !this.mCanSlide) {
            this.mDragHelper.abort();
        }
    }
    
    /**
     * Before the first layout only the preserved flag matters, and onLayout applies it. After
     * layout, an open state animates to offset 1 and a closed one calls closePane. The last line
     * sets mPreservedOpenState to the saved value regardless of what the animation did.
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable parcelable) {
        final SavedState savedState = (SavedState)parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.isOpen) {
            final View mSlideableView = this.mSlideableView;
            if (this.mFirstLayout || this.smoothSlideTo(1.0f)) {
                this.mPreservedOpenState = true;
            }
        }
        else {
            final View mSlideableView2 = this.mSlideableView;
            this.closePane();
        }
        this.mPreservedOpenState = savedState.isOpen;
    }
    
    /**
     * While sliding, open means fully raised with offset exactly 1, so a partly raised pane saves
     * as closed; otherwise the preserved state is saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable onSaveInstanceState = super.onSaveInstanceState();
        final SavedState state = new SavedState(onSaveInstanceState);
        boolean isOpen;
        if (this.mCanSlide) {
            isOpen = (!this.mCanSlide || this.mSlideOffset == 1.0f);
        }
        else {
            isOpen = this.mPreservedOpenState;
        }
        state.isOpen = isOpen;
        return (Parcelable)state;
    }
    
    @Override
    protected void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        // Only a width change resets mFirstLayout; a height-only change keeps the current range.
        if (n != n3) {
            this.mFirstLayout = true;
        }
    }
    
    /**
     * Feeds every event to the drag helper and consumes it. A release on a dimmed pane close to
     * the down point counts as a tap and closes the pane. Example: slop 16 and a movement of (3,
     * 4) give a squared distance of 25, under 256.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.mCanSlide) {
            return super.onTouchEvent(motionEvent);
        }
        this.mDragHelper.processTouchEvent(motionEvent);
        boolean b = true;
        switch (0xFF & motionEvent.getAction()) {
            case 0: {
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                this.mInitialMotionX = x;
                this.mInitialMotionY = y;
                b = true;
                break;
            }
            case 1: {
                b = true;
                if (this.isDimmed(this.mSlideableView)) {
                    final float x2 = motionEvent.getX();
                    final float y2 = motionEvent.getY();
                    final float n = x2 - this.mInitialMotionX;
                    final float n2 = y2 - this.mInitialMotionY;
                    final int touchSlop = this.mDragHelper.getTouchSlop();
                    if (n * n + n2 * n2 < touchSlop * touchSlop && this.mDragHelper.isViewUnder(this.mSlideableView, (int)x2, (int)y2)) {
                        final View mSlideableView = this.mSlideableView;
                        this.closePane();
                        b = true;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return b;
    }
    
    /**
     * Outside touch mode and with sliding off, focusing the pane marks it to open at the next
     * first layout, and focusing any other child marks it closed.
     */
    @Override
    public void requestChildFocus(final View view, final View focused) {
        super.requestChildFocus(view, focused);
        if (!this.isInTouchMode() && !this.mCanSlide) {
            this.mPreservedOpenState = view == this.mSlideableView;
        }
    }
    
    /**
     * dimWhenOffset starts false in every constructor; onPanelDragged creates dimPaint when first
     * needed, and onMeasure sets isSlideable on child 1.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams
    {
        boolean dimWhenOffset;
        Paint dimPaint;
        boolean isSlideable;
        
        public LayoutParams() {
            // -1 is MATCH_PARENT for both width and height.
            super(-1, -1);
            this.dimWhenOffset = false;
        }
        
        public LayoutParams(final Context context, final AttributeSet set) {
            super(context, set);
            this.dimWhenOffset = false;
        }
        
        public LayoutParams(final ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
            this.dimWhenOffset = false;
        }
        
        public LayoutParams(final ViewGroup.MarginLayoutParams marginLayoutParams) {
            super(marginLayoutParams);
            this.dimWhenOffset = false;
        }
    }
}
