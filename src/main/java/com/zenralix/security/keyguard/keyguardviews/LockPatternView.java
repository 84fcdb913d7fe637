/*
 * Keeps one stroke in two forms: an ordered cell list and a 5x5 selected grid that stops a cell
 * from being added twice. Touches add cells through addCellAt, which reports each one to the
 * callback, and onDraw paints dots, rings and lines from that state and the display mode.
 * clearPattern resets all three at the start of each stroke and on every grid size change, since
 * old cells would not fit a new grid.
 */
package com.zenralix.security.keyguard.keyguardviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square grid of 3 to 5 dots; a stroke over the dots gives the pattern. The callback hears of the
 * stroke's start, of each cell added and of the lift.
 */
public class LockPatternView extends View {
	private int gridSize = 3;
	private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>();
	/**
	 * Sized for the largest grid, 5x5; only the top-left gridSize square is read.
	 */
	private boolean[][] selected = new boolean[5][5];
	private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
	private PatternCallback callback;
	private boolean stealth;
	private boolean tactile;
	/**
	 * touchX below 0 means no finger is down, and onDraw then draws no line to the touch point.
	 */
	private float touchX = -1, touchY = -1;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.LTGRAY);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setGridSize(int size) {
		gridSize = size;
		clearPattern();
	}

	public int getGridSize() {
		return gridSize;
	}

	public void clearPattern() {
		pattern.clear();
		selected = new boolean[5][5];
		displayMode = PatternDisplayMode.Correct;
		invalidate();
	}

	public void setDisplayMode(PatternDisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void setOnPatternListener(PatternCallback callback) {
		this.callback = callback;
	}

	/** One character per cell, its index row*size+column in base 36: "0".."8" on 3x3, up to "o" on 5x5. */
	public String patternToString(List cells) {
		StringBuilder sb = new StringBuilder();
		for (Object o : cells) {
			PatternCell cell = (PatternCell) o;
			// Row 1, column 2 gives 1*3+2 = 5 on a 3x3 grid, written as '5'.
			sb.append(Character.forDigit(cell.row * gridSize + cell.column, Character.MAX_RADIX));
		}
		return sb.toString();
	}

	void checkRange(int row, int col) {
		if (row < 0 || row >= gridSize || col < 0 || col >= gridSize) {
			throw new IllegalArgumentException("row " + row + ", column " + col + " outside a grid of " + gridSize);
		}
	}

	public void setInStealthMode(boolean stealth) {
		this.stealth = stealth;
	}

	public void setStealthMode(boolean stealth) {
		setInStealthMode(stealth);
	}

	public boolean isInStealthMode() {
		return stealth;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactile = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		// Keeps the view square: with an unspecified height the width alone decides, otherwise the
		// smaller side, so 720 by 1000 becomes 720 by 720.
		int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
		setMeasuredDimension(side, side);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (callback != null) {
				callback.onPatternReset();
			}
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Points batched into one move event are added first, in order, so a fast stroke does
			// not skip cells passed between events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			touchX = -1;
			invalidate();
			// A stroke that hit no dot reports nothing on lift.
			if (!pattern.isEmpty() && callback != null) {
				callback.onPatternEntered(pattern);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			touchX = -1;
			// A cancelled stroke is dropped without telling the callback.
			clearPattern();
			return true;
		}
		return false;
	}

	/** Adds the cell whose dot lies under (x, y), when it is not in the pattern yet. */
	private void addCellAt(float x, float y) {
		touchX = x;
		touchY = y;
		invalidate();
		float cw = getWidth() / (float) gridSize, ch = getHeight() / (float) gridSize;
		// Truncation maps a point to its cell: on a 300-pixel 3x3 view x = 250 gives column 2. A
		// point just left of the view also truncates to column 0, but the distance test below
		// rejects it.
		int col = (int) (x / cw), row = (int) (y / ch);
		if (row < 0 || row >= gridSize || col < 0 || col >= gridSize || selected[row][col]) {
			return;
		}
		// Only the inner part of a cell counts, so a stroke passing near a corner picks no neighbour.
		float dx = x - (col + 0.5f) * cw, dy = y - (row + 0.5f) * ch;
		// On the square view this is a circle of radius 0.4 cells: with 100-pixel cells a point 40
		// pixels from the centre counts, 41 does not.
		if (dx * dx + dy * dy > 0.16f * cw * ch) {
			return;
		}
		selected[row][col] = true;
		pattern.add(new PatternCell(this, row, col));
		if (tactile) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (callback != null) {
			callback.onPatternChanged(pattern);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / (float) gridSize, ch = getHeight() / (float) gridSize;
		// Stealth mode hides the stroke while drawing; a wrong pattern always shows.
		boolean showPath = !stealth || displayMode == PatternDisplayMode.Wrong;
		pathPaint.setColor(displayMode == PatternDisplayMode.Wrong ? Color.RED : Color.GREEN);
		// Line width and ring radius scale with the cell: on a 300-pixel 3x3 view lines are 10
		// pixels wide and rings 25 in radius.
		pathPaint.setStrokeWidth(cw / 10);
		for (int r = 0; r < gridSize; r++) {
			for (int c = 0; c < gridSize; c++) {
				canvas.drawCircle((c + 0.5f) * cw, (r + 0.5f) * ch, cw / 10, dotPaint);
				if (showPath && selected[r][c]) {
					canvas.drawCircle((c + 0.5f) * cw, (r + 0.5f) * ch, cw / 4, pathPaint);
				}
			}
		}
		// Also keeps pattern.get below from running on an empty list.
		if (!showPath || pattern.isEmpty()) {
			return;
		}
		for (int i = 1; i < pattern.size(); i++) {
			PatternCell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine((a.column + 0.5f) * cw, (a.row + 0.5f) * ch, (b.column + 0.5f) * cw, (b.row + 0.5f) * ch, pathPaint);
		}
		PatternCell last = pattern.get(pattern.size() - 1);
		if (touchX >= 0) {
			canvas.drawLine((last.column + 0.5f) * cw, (last.row + 0.5f) * ch, touchX, touchY, pathPaint);
		}
	}
}
