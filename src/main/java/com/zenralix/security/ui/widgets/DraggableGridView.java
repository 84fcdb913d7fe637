/*
 * Lays out children in a three-column grid of fixed cells and lets the user scroll it and drag a
 * child to another cell. onTouchEvent runs a mode machine: a down highlights the child under the
 * finger, a move past the touch slop scrolls, and drag mode is entered through enterDragMode.
 * While dragging, shiftItems animates the other children toward their new cells, and positions
 * records where each now sits. On release the dragged child animates to its target, and
 * applyReorder rebuilds the child order. Cells come from itemWidth, itemHeight and gap, not from
 * child bounds.
 */
package com.zenralix.security.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DraggableGridView extends ViewGroup {
    protected DragListener dragListener;
    protected int itemWidth;
    protected int gap = 0;
    protected Handler handler = new Handler();
    /**
     * Index of the child being dragged, -1 when none; onLayout skips it and getChildDrawingOrder
     * draws it last.
     */
    protected int draggedPosition = -1;
    /**
     * Last touch point in view coordinates, without the scroll offset.
     */
    protected int lastX = -1;
    protected int lastY = -1;
    /**
     * Cell the dragged child would drop into; it stays -1 until a drag move lands on a cell.
     */
    protected int targetPosition = -1;
    /**
     * Runs parallel to the children: -1 means the child sits in its own cell; any other value is
     * the cell shiftItems last animated it into.
     */
    protected ArrayList positions = new ArrayList();
    static DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private AdapterView.OnItemClickListener itemClickListener;
    private Runnable longPressRunnable;
    private boolean longPressEnabled = false;
    private int downX;
    private int downY;
    private ListAdapter adapter;
    private Rect cellRect;
    private int touchSlop;
    // 0 idle, 1 pressed, 2 scrolling, 3 dragging
    int touchMode = 0;
    /**
     * Visible height that bounds scrolling: the largest scroll is the content height minus this
     * value.
     */
    private int scrollLimit;
    int itemHeight;
    int pressedIndex = -1;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // set topmost view's drawing order to last to show drag animation
            setChildrenDrawingOrderEnabled(true);
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        itemHeight = getResources().getDimensionPixelSize(com.zenralix.security.Dimens.grid_item_height);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        float eduPlanHeightDp = 25;
        float headHeightDp = 48;
        // Screen height minus two fixed dp heights, in pixels: 1920 pixels at density 3 give 1920
        // - 75 - 144 = 1701.
        scrollLimit = (int) (metrics.heightPixels - eduPlanHeightDp
                * metrics.density - headHeightDp * metrics.density);
    }

    /**
     * Finds the cell, by the grid formula, that holds a content-space point. It returns -1 for a
     * gap, a point past the last child's cell, or one off the grid. cellRect must already exist;
     * ACTION_DOWN creates it. Example: with itemWidth 240, itemHeight 300 and gap 0, the point
     * (500, 350) is column 2, row 1, so it gives index 5 if there are at least six children.
     */
    private int positionAt(int x, int y) {
        int position_ = -1;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            int column = i % 3;
            int row = i / 3;
            Rect cellRect = this.cellRect;
            int left = gap + column * (itemWidth + gap);
            int top = gap + row * (itemHeight + gap);
            cellRect.set(left, top, left + itemWidth, top + itemHeight);
            if (cellRect.contains(x, y)) {
                position_ = i;
                break;
            }
        }
        this.cellRect.setEmpty();
        return position_;
    }

    /**
     * Top-left of a cell in content coordinates; position 4 is column 1, row 1, at (itemWidth + 2
     * * gap, itemHeight + 2 * gap).
     */
    private Point getCellOrigin(int position) {
        int column = position % 3;
        int row = position / 3;
        int left = gap + column * (itemWidth + gap);
        int top = gap + row * (itemHeight + gap);
        return new Point(left, top);
    }

    private void setChildPressed(int position, boolean pressed) {
        if (position >= 0) {
            View child = getChildAt(position);
            child.setPressed(pressed);
        }
    }

    /**
     * Animates a child over 200 ms from its laid-out place to a cell's origin, as a translation
     * relative to its current layout. The listener is handed the target point and onAnimationEnd.
     */
    private void animateToPosition(View dragView, int targetPosition,
            Runnable onAnimationEnd) {
        Point targetPoint = getCellOrigin(targetPosition);
        int dragViewLeft = dragView.getLeft();
        int dragViewTop = dragView.getTop();

        boolean dragViewMoved = false;

        // A drag view released off the grid is clamped to an edge of the shown area (in the
        // children's content coordinates) before the drop animation, so it doesn't fly in from far
        // away.
        if (dragViewTop > getScrollY() + getHeight()) {
            dragViewTop = getScrollY() + getHeight() - dragView.getHeight();
            dragViewMoved = true;
        } else if (dragViewTop < getScrollY()) {
            dragViewTop = getScrollY();
            dragViewMoved = true;
        }
        if (dragViewMoved) {
            dragView.layout(dragViewLeft, dragViewTop, dragViewLeft
                    + dragView.getWidth(), dragViewTop + dragView.getHeight());
        }

        Point delta = new Point(targetPoint.x - dragViewLeft, targetPoint.y
                - dragViewTop);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                delta.x,
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                delta.y);
        moveAnimation.setDuration(200);
        moveAnimation.setInterpolator(interpolator);
        moveAnimation.setFillEnabled(true);
        dragView.startAnimation(moveAnimation);
        moveAnimation.setAnimationListener(new PlaceAnimationListener(this,
                dragView, targetPoint, onAnimationEnd));
    }

    static void releasePressed(DraggableGridView view, int position) {
        view.setChildPressed(position, false);
    }

    /**
     * Measures from the down point using the paging touch slop. Crossing it cancels the pending
     * long press and clears the highlight, so the gesture can no longer end as a click.
     */
    private boolean hasMovedBeyondSlop(MotionEvent ev) {
        int evX = (int) ev.getX();
        int evY = (int) ev.getY();
        if (Math.abs(evX - downX) > touchSlop
                || Math.abs(evY - downY) > touchSlop) {
            removeCallbacks(longPressRunnable);
            setChildPressed(pressedIndex, false);
            pressedIndex = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends every child but the dragged one to the cell it would hold if the drag landed at
     * targetPosition. Dragging forward pulls the children in between back one cell, dragging
     * backward pushes them forward one, and all others go back to their own cell. Each animation
     * starts from the cell stored in positions. Example: dragging 1 to 3 moves children 2 and 3
     * into cells 1 and 2; a later target of 2 moves child 3 back from cell 2 to 3 while child 2
     * stays put.
     */
    private void shiftItems(int targetPosition) {
        final int count = getChildCount();
        for (int animationIndex = 0; animationIndex < count; animationIndex++) {
            View view = getChildAt(animationIndex);
            if (animationIndex == draggedPosition) {
                continue;
            }

            int targetIndex = animationIndex;

            if (draggedPosition < targetPosition && animationIndex >= draggedPosition + 1
                    && animationIndex <= targetPosition) {
                targetIndex--;
            } else if (targetPosition < draggedPosition && animationIndex >= targetPosition
                    && animationIndex < draggedPosition) {
                targetIndex++;
            }

            int oldIndex = (Integer) positions.get(animationIndex) != -1 ?
                    (Integer) positions.get(animationIndex) : animationIndex;
            if (oldIndex == targetIndex) {
                continue;
            }
            Point oldXY = getCellOrigin(oldIndex);
            Point newXY = getCellOrigin(targetIndex);
            // Offsets are measured from the child's laid-out place, which onLayout keeps at its
            // own index.
            Point oldOffset = new Point(oldXY.x - view.getLeft(), oldXY.y
                    - view.getTop());
            Point newOffset = new Point(newXY.x - view.getLeft(), newXY.y
                    - view.getTop());
            // create animation from old position to new position
            TranslateAnimation moveAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    oldOffset.x,
                    Animation.ABSOLUTE,
                    newOffset.x,
                    Animation.ABSOLUTE,
                    oldOffset.y,
                    Animation.ABSOLUTE,
                    newOffset.y);
            moveAnimation.setDuration(400);
            moveAnimation.setInterpolator(interpolator);
            moveAnimation.setFillEnabled(true);
            view.startAnimation(moveAnimation);
            moveAnimation.setAnimationListener(new SwapAnimationListener(this,
                    view, newXY));

            positions.set(animationIndex, targetIndex);
        }
    }

    // moves the dragged child from its cell to be centered under the touch point
    static void animateLift(DraggableGridView view) {
        View child = view.getChildAt(view.draggedPosition);
        int left = view.lastX - child.getWidth() / 2;
        // The scroll offset is added because lastY is in view coordinates while layout uses
        // content coordinates.
        int top = view.lastY - child.getHeight() / 2 + view.getScrollY();
        Point origin = view.getCellOrigin(view.draggedPosition);
        int childLeft = child.getLeft();
        int childTop = child.getTop();
        Point fromOffset = new Point(origin.x - childLeft, origin.y - childTop);
        Point toOffset = new Point(left - childLeft, top - childTop);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                fromOffset.x,
                Animation.ABSOLUTE,
                toOffset.x,
                Animation.ABSOLUTE,
                fromOffset.y,
                Animation.ABSOLUTE,
                toOffset.y);
        moveAnimation.setDuration(200);
        moveAnimation.setInterpolator(interpolator);
        moveAnimation.setFillEnabled(true);
        child.startAnimation(moveAnimation);
        moveAnimation.setAnimationListener(new LiftAnimationListener(view,
                child, left, top));
    }

    static int enterDragMode(DraggableGridView view) {
        view.touchMode = 3;
        return 3;
    }

    /**
     * Rebuilds the order for a drop. It clears all animations and removes every child, then moves
     * the dragged view to targetPosition by adjacent swaps so the others keep their order.
     * Example: [A, B, C, D] dragged from 0 to 2 becomes [B, C, A, D]. Afterwards draggedPosition
     * equals targetPosition, and neither is reset here.
     */
    protected final void applyReorder() {
        if (dragListener != null) {
            DragListener listener = dragListener;
            int from = draggedPosition;
            int to = targetPosition;
        }
        ArrayList views = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
            views.add(getChildAt(i));
        }
        removeAllViews();
        while (draggedPosition != targetPosition) {
            if (targetPosition == views.size()) {
                views.add(views.remove(draggedPosition));
                draggedPosition = targetPosition;
            } else if (draggedPosition < targetPosition) {
                Collections.swap(views, draggedPosition, draggedPosition + 1);
                draggedPosition++;

            } else if (draggedPosition > targetPosition) {
                Collections.swap(views, draggedPosition, draggedPosition - 1);
                draggedPosition--;
            }

        }
        // super.addView leaves positions at its current length, and each entry is reset to -1
        // since every child is now in its own cell.
        for (int i = 0; i < views.size(); i++) {
            positions.set(i, -1);
            super.addView((View) views.get(i));
        }
        // Places the children at once without a layout pass; the child at draggedPosition is
        // skipped as in any layout.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }

    /** Turns long-press dragging, and with it the grid's own scrolling, on or off. */
    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    /**
     * Only this overload and removeViewAt update positions, so children must be added and removed
     * through them to keep both lists the same length.
     */
    public void addView(View child) {
        super.addView(child);
        positions.add(-1);
    }

    public void removeViewAt(int index) {
        super.removeViewAt(index);
        positions.remove(index);
    }

    /**
     * Draws the dragged child last, on top, and moves the later ones down one slot: with 5
     * children and child 1 dragged, slots 0 to 4 draw children 0, 2, 3, 4, 1.
     */
    protected int getChildDrawingOrder(int childCount, int i) {
        if (draggedPosition == -1) {
            return i;
        } else if (i == childCount - 1) {
            return draggedPosition;
        } else if (i >= draggedPosition) {
            return i + 1;
        }
        return i;
    }

    /**
     * Skipping the dragged child keeps any layout pass during a drag from pulling it out from
     * under the finger.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        itemWidth = getWidth() / 3;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == draggedPosition) {
                continue;
            }
            Point xy = getCellOrigin(i);
            getChildAt(i).layout(xy.x, xy.y, xy.x + itemWidth, xy.y + itemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode and measures each child to exactly one cell.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        itemWidth = width / 3;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(itemWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            switch (touchMode) {
            // A tap reports a click with the adapter's item id for that index, so adapter must be
            // set whenever a click listener is. It then falls through to mode 2 to mark the event
            // handled.
            case 1:
                removeCallbacks(longPressRunnable);
                int clickedIndex = pressedIndex;
                if (clickedIndex >= 0 && itemClickListener != null) {
                    itemClickListener
                            .onItemClick(
                                    null,
                                    getChildAt(clickedIndex),
                                    clickedIndex,
                                    adapter.getItemId(clickedIndex));
                }
                setChildPressed(pressedIndex, false);
                pressedIndex = -1;
            case 2:
                result = true;
                break;
            // A drop over a cell animates there with DropRunnable; otherwise the child animates
            // back to its own cell with ResetRunnable.
            case 3:
                View dragView = getChildAt(draggedPosition);
                if (targetPosition != -1) {
                    animateToPosition(dragView, targetPosition,
                            new DropRunnable(this));

                } else {
                    animateToPosition(dragView, draggedPosition,
                            new ResetRunnable(this));
                }
                result = true;
                break;
            }
            touchMode = 0;
            break;

        case MotionEvent.ACTION_DOWN:
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();

            // The long-press callback is created once and reused; a move past the slop or a
            // release removes it before it runs.
            if (longPressEnabled) {
                if (longPressRunnable == null) {
                    longPressRunnable = new LongPressRunnable(this);
                }
                postDelayed(longPressRunnable,
                        ViewConfiguration.getLongPressTimeout());
            }
            int x = lastX;
            // Child hit rects are in content coordinates, so the scroll offset is added to y; only
            // visible children count, and the search starts from the last child.
            int y = lastY + getScrollY();
            int position_ = -1;
            Rect cellRect = this.cellRect;
            if (cellRect == null) {
                this.cellRect = new Rect();
                cellRect = this.cellRect;
            }
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(cellRect);
                    if (cellRect.contains(x, y)) {
                        position_ = i;
                        break;
                    }
                }
            }
            cellRect.setEmpty();
            setChildPressed(position_, true);
            pressedIndex = position_;
            touchMode = 1;
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            result = true;
            break;

        case MotionEvent.ACTION_MOVE:
            if (!longPressEnabled) {
                if (touchMode == 1 && hasMovedBeyondSlop(ev)) {
                    touchMode = 2;
                }
                // Result is still false here, so the move falls back to super.onTouchEvent.
                break;
            } else if (touchMode == 1 && hasMovedBeyondSlop(ev)) {
                touchMode = 2;
            }
            switch (touchMode) {
            case 2:
                // Positive when the finger moves up, which scrolls the content down.
                int scrollY = lastY - (int) ev.getY();

                // Clamps the scroll to the range 0..maxScroll, the content height (rows, plus a
                // gap above each and one more below) minus the visible limit.
                if (scrollY + getScrollY() <= 0) {
                    scrollY = 0 - getScrollY();
                }
                // Example: 20 children make 7 rows; with itemHeight 300, gap 0 and scrollLimit
                // 1701, the content is 2100 high and maxScroll is 399. If the content is no taller
                // than scrollLimit, maxScroll is 0 and nothing scrolls.
                int rowCount = (int) Math.ceil(getChildCount() / 3.0);
                int scrollHeight = rowCount * itemHeight;
                scrollHeight += (rowCount + 1) * gap;
                int maxScroll = scrollHeight - scrollLimit;
                maxScroll = maxScroll > 0 ? maxScroll : 0;
                if (scrollY + getScrollY() > maxScroll) {
                    scrollY = maxScroll - getScrollY();
                }
                scrollBy(0, scrollY);
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                result = true;
                break;
            case 3:
                if (draggedPosition != -1) {
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();

                    int dragViewX = (int) ev.getX();
                    // The dragged child is laid out centered under the finger in content
                    // coordinates. The cell under that point becomes the target, and only a change
                    // of cell starts new shift animations.
                    int dragViewY = (int) ev.getY() + getScrollY();
                    int r = dragViewX - itemWidth / 2;
                    int b = dragViewY - itemHeight / 2;
                    getChildAt(draggedPosition).layout(r, b,
                            r + itemWidth,
                            b + itemHeight);

                    int newTargetPosition = positionAt(dragViewX, dragViewY);
                    if (newTargetPosition != -1
                            && targetPosition != newTargetPosition) {
                        shiftItems(newTargetPosition);
                        targetPosition = newTargetPosition;
                    }
                }
                break;
            // Idle mode, and mode 1 still within the slop, leave the move to View's own handling.
            default:
                return super.onTouchEvent(ev);
            }
            result = true;
            break;

        case MotionEvent.ACTION_CANCEL:
            // A drag that is cancelled settles as a release does, so the dragged child is placed
            // and the drag indices are reset.
            if (touchMode == 3) {
                animateToPosition(getChildAt(draggedPosition), targetPosition != -1 ? targetPosition : draggedPosition,
                        targetPosition != -1 ? new DropRunnable(this) : new ResetRunnable(this));
            }
            // Clears a pending long press and any highlight, as a release in mode 1 would.
            removeCallbacks(longPressRunnable);
            setChildPressed(pressedIndex, false);
            pressedIndex = -1;
            touchMode = 0;
            break;
        }

        return result || super.onTouchEvent(ev);
    }
}
