package com.leo.browser.framework.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The page SnapshotGallery shows, kept across a save and restore of the view state.
 */
final class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int currentScreen;

    SavedState(Parcelable superState) {
        super(superState);
    }

    SavedState(Parcel in, byte unused) {
        super(in);
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }
}
