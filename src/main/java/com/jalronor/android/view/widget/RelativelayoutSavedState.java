/*
 * Saves a view's superclass state followed by three boolean flags. A view makes one by passing its
 * superclass state to the Parcelable constructor and setting the flags; writeToParcel appends
 * them, and on restore RelativelayoutSavedStateCreator calls the byte constructor, which reads
 * them back.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Holds the three flags on top of the superclass state. The read order in the Parcel constructor
 * must match the write order in writeToParcel.
 */
class RelativelayoutSavedState extends View.BaseSavedState {

  /**
   * All flags stay false until the owning view sets them.
   */
  boolean highLight = false;
  boolean currentSelected = false;
  boolean hitted = false;

  private RelativelayoutSavedState(Parcel in) {
      super(in);
      // readValue returns a boxed Boolean; a null there would throw on unboxing.
      highLight = (Boolean)in.readValue(null);
      currentSelected = (Boolean)in.readValue(null);
      hitted = (Boolean)in.readValue(null);
  }

  // used by the parcel creator
  RelativelayoutSavedState(Parcel in, byte marker) {
      // Delegates to the private Parcel constructor; the byte only gives the creator a constructor
      // it can reach from within the package.
      this(in);
  }

  RelativelayoutSavedState(Parcelable superState) {
      super(superState);
  }

  @Override
  public String toString() {
      return "MRCustomStateRelativelayout.SavedState{"
          + Integer.toHexString(System.identityHashCode(this))
          + " highLight=" + highLight
          + " currentSelected=" + currentSelected;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // writeValue boxes each boolean and tags it as a Boolean, which is what lets readValue
      // return a Boolean again.
      dest.writeValue(highLight);
      dest.writeValue(currentSelected);
      dest.writeValue(hitted);
  }

  public static final Parcelable.Creator CREATOR = new RelativelayoutSavedStateCreator();
}
