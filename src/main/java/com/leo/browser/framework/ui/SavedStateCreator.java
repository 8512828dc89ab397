/*
 * A Parcelable creator that rebuilds SavedState objects from a parcel and allocates SavedState
 * arrays of the requested size.
 */
package com.leo.browser.framework.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SavedState(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
