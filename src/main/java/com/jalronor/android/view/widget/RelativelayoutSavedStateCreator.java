/*
 * Reached by the framework through RelativelayoutSavedState.CREATOR: createFromParcel goes through
 * the package constructor because the Parcel one is private, and newArray returns a typed array of
 * the requested size.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an RelativelayoutSavedState from a Parcel.
 */
final class RelativelayoutSavedStateCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new RelativelayoutSavedState(parcel, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new RelativelayoutSavedState[size];
    }
}
