/*
 * Reached by the framework through LinearlayoutSavedState.CREATOR: createFromParcel goes through
 * the package constructor because the Parcel one is private, and newArray returns a typed array.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an LinearlayoutSavedState from a Parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new LinearlayoutSavedState(parcel, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new LinearlayoutSavedState[size];
    }
}
