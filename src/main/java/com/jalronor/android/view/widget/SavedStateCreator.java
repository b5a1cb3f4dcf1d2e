package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an MRCustomStateLinearlayout$SavedState from a Parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new MRCustomStateLinearlayout$SavedState(parcel, (byte) 0);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MRCustomStateLinearlayout$SavedState[size];
    }
}
