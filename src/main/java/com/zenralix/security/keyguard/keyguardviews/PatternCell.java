/*
 * Holds one pattern grid cell by row and column; the position goes through the view's checkRange
 * before it is stored.
 */
package com.zenralix.security.keyguard.keyguardviews;

public final class PatternCell {

    int row;

    int column;

    final LockPatternView patternView;

    public PatternCell(LockPatternView v, int r, int c) {
        patternView = v;
        v.checkRange(r, c);
        row = r;
        column = c;
    }

    @Override
    public final String toString() {
        return "(row=" + row + ",clmn=" + column + ")";
    }
}
