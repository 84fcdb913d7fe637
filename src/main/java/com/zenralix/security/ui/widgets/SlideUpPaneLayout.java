/*
 * A RelativeLayout whose second child (index 1) is a pane the user drags upward over the other
 * children, which are dimmed in proportion to how far the pane has slid. onMeasure marks the pane
 * and the dimmed children, and onLayout derives mSlideRange and mSlideableTop and places the pane
 * from mSlideOffset (0 closed, 1 fully up). Touch goes through onInterceptTouchEvent and
 * onTouchEvent into mDragHelper, and onPanelDragged turns each new pane top back into
 * mSlideOffset. mFirstLayout makes the next layout rebuild the offset from mPreservedOpenState
 * instead of animating.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SlideUpPaneLayout extends RelativeLayout {
	private static final int DEFAULT_FADE_COLOR = 0xc0f3f3f3;
	static final SlideLayerImpl sImpl;
	private float mInitialMotionX;
	private float mInitialMotionY;
	boolean mIsUnableToDrag;
	int mSlideRange;
	int mShadowColor = DEFAULT_FADE_COLOR;
	int mSlideableTop;
	private boolean mCanSlide = true;
	float mSlideOffset;
	View mSlideableView;
	private boolean mFirstLayout = true;
	private int mShadowHeight = 4;
	final ViewDragHelper2 mDragHelper;
	PanelSlideListener2 mPanelSlideListener;
	private final Rect mTmpRect = new Rect();
	final ArrayList mPostedRunnables = new ArrayList();
	boolean mPreservedOpenState;

	static {
		// Picks the layer implementation once per process by API level; applyChildLayer delegates
		// to it.
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= 17)
			sImpl = new SlideLayerImplApi17();
		else if (sdk >= 16)
			sImpl = new SlideLayerImplApi16();
		else
			sImpl = new SlideLayerImplBase();
	}

	public SlideUpPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideUpPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		float density = context.getResources().getDisplayMetrics().density;
		// Minimum fling velocity scales with screen density, e.g. 400 * 3.0 = 1200 on a density-3
		// screen.
		final float minVel = 400.0F * density;
		setWillNotDraw(false);
		// 1 is IMPORTANT_FOR_ACCESSIBILITY_YES.
		ViewCompat.setImportantForAccessibility(this, 1);

		mDragHelper = ViewDragHelper2.create(this, new DragHelperCallback2(this));
		mDragHelper.enableEdgeTracking();
		mDragHelper.setMinVelocity(minVel);

		// The 4 dp shadow height is converted to pixels once, so drawChild can add it directly to
		// pixel coordinates.
		mShadowHeight = ((int) (mShadowHeight * density));
	}

	private void applyChildLayer(View slideableView) {
		sImpl.invalidateChildRegion(this, slideableView);
	}

	// Updates the slide offset for the new top of the sliding child and dims the first child accordingly.
	void onPanelDragged(int newTop) {
		LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
		// Offset grows as the pane moves up: with mSlideableTop 300 and mSlideRange 200, a new top
		// of 200 gives (300 - 200) / 200 = 0.5.
		mSlideOffset = (float) (mSlideableTop - newTop) / mSlideRange;
		if (lp.dimmed) {
			View child = getChildAt(0);
			float offset = mSlideOffset;
			int color = mShadowColor;
			LayoutParams childLp = (LayoutParams) child.getLayoutParams();
			if (offset > 0.0F && color != 0) {
				// The dim colour keeps the RGB of mShadowColor and scales its alpha by the offset:
				// alpha 0xc0 (192) at offset 0.5 becomes 96, giving 0x60f3f3f3.
				int baseAlpha = (color & 0xff000000) >>> 24;
				int dimColor = (int) (offset * baseAlpha) << 24 | (color & 0xffffff);
				if (childLp.dimPaint == null) {
					childLp.dimPaint = new Paint();
				}
				childLp.dimPaint.setColorFilter(new PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_OVER));
				// Layer type 2 is a hardware layer; the paint carrying the colour filter is
				// attached to it, so the first child draws tinted.
				if (ViewCompat.getLayerType(child) != 2) {
					ViewCompat.setLayerType(child, 2, childLp.dimPaint);
				}
				applyChildLayer(child);
			} else if (ViewCompat.getLayerType(child) != 0) {
				if (childLp.dimPaint != null) {
					childLp.dimPaint.setColorFilter(null);
				}
				// Once the pane is back at offset 0, the layer is not dropped at once but from a
				// runnable on the next animation frame; it is also kept in mPostedRunnables so
				// detaching can run it.
				DisableLayerRunnable2 runnable = new DisableLayerRunnable2(this, child);
				mPostedRunnables.add(runnable);
				ViewCompat.postOnAnimation(this, runnable);
			}
		}
		if (mPanelSlideListener != null) {
			PanelSlideListener2 pl = mPanelSlideListener;
		}
	}

	private boolean slideTo(float slideOffset) {
		if (!mCanSlide)
			return false;

		// Converts an offset back to a pane top: offset 1 gives mSlideableTop - mSlideRange, which
		// equals the top padding.
		int target = (int) (mSlideableTop - slideOffset * mSlideRange);
		boolean ok = mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), target);
		if (ok) {
			// Children left INVISIBLE are made visible before the animation so they show as the
			// pane moves.
			restoreChildrenVisibility();
			ViewCompat.postInvalidateOnAnimation(this);
		}

		return ok;
	}

	private boolean isDimmed(View child) {
		if (child == null)
			return false;
		else {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Only counts as dimmed while sliding is enabled, the child is marked dimmed and the
			// pane has moved off its closed position.
			return (mCanSlide) && (lp.dimmed) && (mSlideOffset > 0.0F);
		}
	}

	private boolean closePane() {
		// Before the first layout no animation is started; clearing mPreservedOpenState is enough
		// because onLayout will place the pane closed.
		boolean ok = (mFirstLayout) || (slideTo(0.0F));
		if (ok) {
			mPreservedOpenState = false;
		}
		return ok;

	}

	final void onPanelOpened() {
		if (mPanelSlideListener != null) {
			PanelSlideListener2 pl = mPanelSlideListener;
		}
		// 32 is TYPE_WINDOW_STATE_CHANGED, announcing the new pane state to accessibility
		// services.
		sendAccessibilityEvent(32);
	}

	final void onPanelClosed() {
		if (mPanelSlideListener != null) {
			PanelSlideListener2 pl = mPanelSlideListener;
		}
		sendAccessibilityEvent(32);
	}

	final void restoreChildrenVisibility() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.INVISIBLE) {
				child.setVisibility(0);
			}
		}
	}

	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other types makes the framework convert them through generateLayoutParams, so
		// the casts to this LayoutParams elsewhere hold.
		if ((p instanceof LayoutParams)) {
			return super.checkLayoutParams(p);
		} else {
			return false;
		}
	}

	public void computeScroll() {
		// Keeps requesting frames while the helper is still settling a slide; stops settling if
		// sliding has been disabled.
		if (!mDragHelper.continueSettling())
			return;

		if (!mCanSlide) {
			mDragHelper.abort();
		} else
			ViewCompat.postInvalidateOnAnimation(this);
	}

	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		// 2 is the clip save flag; only the clip set below is undone by restoreToCount.
		int save = canvas.save(2);
		// Children other than the pane are clipped to end at the pane's top plus the shadow
		// height, so the part hidden under the pane is not drawn.
		if ((mCanSlide) && (!lp.slideable) && (this.mSlideableView != null)) {
			canvas.getClipBounds(mTmpRect);
			mTmpRect.bottom = (mSlideableView.getTop() + mShadowHeight);
			canvas.clipRect(mTmpRect);
		}

		boolean result;
		if (Build.VERSION.SDK_INT >= 11) {
			result = super.drawChild(canvas, child, drawingTime);
		} else {

			// Below API 11 there are no hardware layers, so a dimmed child is drawn from its
			// drawing cache through dimPaint instead.
			if ((lp.dimmed) && (mSlideOffset > 0.0F)) {
				if (!child.isDrawingCacheEnabled())
					child.setDrawingCacheEnabled(true);

				Bitmap cache = child.getDrawingCache();
				if (cache != null) {
					canvas.drawBitmap(cache, child.getLeft(), child.getTop(),
							lp.dimPaint);
					result = false;
				} else {
					result = super.drawChild(canvas, child, drawingTime);
				}

			} else {
				if (child.isDrawingCacheEnabled()) {
					child.setDrawingCacheEnabled(false);
				}
				result = super.drawChild(canvas, child, drawingTime);
			}
		}

		canvas.restoreToCount(save);

		return result;
	}

	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return (p instanceof ViewGroup.MarginLayoutParams) ? new LayoutParams(
				(ViewGroup.MarginLayoutParams) p) : new LayoutParams(p);
	}

	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mFirstLayout = true;
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mFirstLayout = true;

		// Pending layer-disabling runnables are run at once because posted callbacks may not fire
		// after detach, then the list is emptied.
		int count = mPostedRunnables.size();
		for (int i = 0; i < count; i++) {
			((DisableLayerRunnable2) mPostedRunnables.get(i)).run();
		}
		mPostedRunnables.clear();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean wantTouchEvents = false;
		int action = MotionEventCompat.getActionMasked(ev);
		// With sliding disabled, a down press outside the pane records the state as open.
		if ((!mCanSlide) && (action == 0) && (getChildCount() > 1)) {
			View secondChild = getChildAt(1);
			if (secondChild != null) {
				mPreservedOpenState = (!ViewDragHelper2.isViewUnder(secondChild,
						(int) ev.getX(), (int) ev.getY()));
			}
		}

		if (mCanSlide && ((!mIsUnableToDrag) || (action == 0))) {
			// Actions 1 and 3 are up and cancel; any drag in progress is dropped.
			if ((action == 3) || (action == 1)) {
				mDragHelper.cancel();
				wantTouchEvents = false;
			} else {
				switch (action) {
				case 0:
					mIsUnableToDrag = false;
					float x = ev.getX();
					float y = ev.getY();

					this.mInitialMotionX = x;
					this.mInitialMotionY = y;

					// A down press on the pane while it dims the others is intercepted so
					// onTouchEvent can treat it as a tap to close.
					if ((ViewDragHelper2.isViewUnder(this.mSlideableView, (int) x,
							(int) y)) && (isDimmed(mSlideableView))) {
						wantTouchEvents = true;
					}

					break;

				case 2:
					x = ev.getX();
					y = ev.getY();
					float adx = Math.abs(x - this.mInitialMotionX);
					float ady = Math.abs(y - this.mInitialMotionY);
					// A move past the touch slop where vertical distance exceeds horizontal
					// cancels the drag; mIsUnableToDrag then sends the rest of the gesture to the
					// else branch until the next down.
					if ((adx > this.mDragHelper.getTouchSlop()) && (ady > adx)) {
						this.mDragHelper.cancel();
						mIsUnableToDrag = true;
						return false;
					}

				}

				boolean interceptForDrag;
				try {
					interceptForDrag = mDragHelper.shouldInterceptTouchEvent(ev);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					interceptForDrag = false;
				}
				wantTouchEvents = (wantTouchEvents) || (interceptForDrag);
			}
		} else {
			this.mDragHelper.cancel();
			wantTouchEvents = super.onInterceptTouchEvent(ev);
		}
		return wantTouchEvents;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mFirstLayout) {
			// On the first layout the offset comes from the preserved state, not from any drag.
			mSlideOffset = ((mCanSlide) && (mPreservedOpenState) ? 1.0F : 0.0F);
		}
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child
						.getLayoutParams();

				ChildBounds bounds = new ChildBounds(this,
						(RelativeLayout.LayoutParams) lp);

				int childTop = 0;
				if (i == 1) {
					// Only the pane (index 1) slides: with a laid-out top of 300 and padding 100,
					// range is 200, and offset 1 moves it up 200 to top 100.
					mSlideRange = (bounds.top() - getPaddingTop());
					mSlideableTop = bounds.top();

					childTop = (int) (mSlideRange * mSlideOffset);
				}

				int childLeft = bounds.left();
				child.layout(childLeft, bounds.top() - childTop, bounds.right(),
						bounds.bottom() - childTop);
			}
		}

		mFirstLayout = false;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int childCount = getChildCount();
		// The pane is re-identified on every measure; all other children are flagged to be dimmed.
		mSlideableView = null;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (i == 1) {
				lp.slideable = true;
				mSlideableView = child;
			} else {
				lp.dimmed = true;
			}
		}

		// Stops a settle or drag in progress if sliding has been turned off.
		if ((mDragHelper.getViewDragState() != 0) && (!mCanSlide))
			mDragHelper.abort();
	}

	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		if (ss.isOpen) {
			View v = mSlideableView;
			if ((mFirstLayout) || (slideTo(1.0F)))
				mPreservedOpenState = true;
		} else {
			View v = mSlideableView;
			closePane();
		}
		// The restored flag overrides whatever the slide or close above left, so the next first
		// layout uses it.
		mPreservedOpenState = ss.isOpen;
	}

	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		// While sliding is enabled, open is saved only when the offset is exactly 1.
		ss.isOpen = (mCanSlide ? (!mCanSlide) || (mSlideOffset == 1.0F)
				: this.mPreservedOpenState);

		return ss;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A width change forces the next layout to re-place the pane from the preserved state.
		if (w != oldw)
			mFirstLayout = true;
	}

	public boolean onTouchEvent(MotionEvent ev) {

		boolean wantTouchEvents;
		if (!mCanSlide) {
			wantTouchEvents = super.onTouchEvent(ev);
		} else {
			// Every event goes to the drag helper first; this view then always consumes the event.
			this.mDragHelper.processTouchEvent(ev);
			switch (ev.getAction() & 255) {
			case 0:
				float x = ev.getX();
				float y = ev.getY();

				this.mInitialMotionX = x;
				this.mInitialMotionY = y;
				break;

			case 1:
				if (isDimmed(mSlideableView)) {
					x = ev.getX();
					y = ev.getY();
					float dx = x - this.mInitialMotionX;
					float dy = y - this.mInitialMotionY;
					int slop = this.mDragHelper.getTouchSlop();

					// Movement of at least the touch slop is a drag, not a tap: with slop 16, dx 3
					// and dy 4 give 25 < 256, so it counts as a tap.
					if (dx * dx + dy * dy >= slop * slop)
						break;
					boolean isInSlidableView = ViewDragHelper2.isViewUnder(
							this.mSlideableView, (int) x, (int) y);

					if (isInSlidableView) {
						View v = mSlideableView;
						closePane();
					}
				}
				break;

			}

			wantTouchEvents = true;

		}

		return wantTouchEvents;
	}

	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);

		// In non-touch mode with sliding disabled, moving focus into the pane marks it open and
		// focus elsewhere marks it closed.
		if ((!isInTouchMode()) && (!mCanSlide))
			mPreservedOpenState = (child == this.mSlideableView);
	}

	public static class LayoutParams extends RelativeLayout.LayoutParams {
		Paint dimPaint;
		boolean dimmed = false;
		boolean slideable;

		public LayoutParams() {
			// -1 is MATCH_PARENT for both width and height.
			super(-1, -1);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

	}

	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator2();
		boolean isOpen;

		private SavedState(Parcel in) {
			super(in);
			// The flag is read after the superclass state, matching the order writeToParcel writes
			// it, stored as 1 or 0.
			this.isOpen = (in.readInt() != 0);
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.isOpen ? 1 : 0);
		}
	}
}
