/*
 * Parcelable creator that rebuilds ScoreCircleView$SavedState from a Parcel through its (Parcel,
 * byte) constructor and makes typed arrays of that class.
 */
package com.zenralix.security.ui.widgets;

import android.os.Parcel;
import android.os.Parcelable;

final class ScoreCircleViewSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ScoreCircleView$SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScoreCircleView$SavedState[size];
    }
}
