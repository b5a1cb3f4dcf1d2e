package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an MRCustomStateTextView$SavedState from a Parcel.
 */
final class TextViewSavedStateCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new MRCustomStateTextView$SavedState(parcel, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MRCustomStateTextView$SavedState[size];
    }
}
