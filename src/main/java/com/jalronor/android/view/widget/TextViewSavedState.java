/*
 * Saves a view's superclass state plus three boolean flags. A view makes one by passing its
 * superclass state to the Parcelable constructor and setting the flags; writeToParcel appends
 * them, and on restore TextViewSavedStateCreator calls the byte constructor, which reads them
 * back.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Writes the three flags after the superclass state. The constructor must read them back in the
 * same order: highLight, currentSelected, hitted.
 */
class TextViewSavedState extends View.BaseSavedState {
	
	/**
	 * The framework finds CREATOR by this exact name when rebuilding the state from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new TextViewSavedStateCreator();
	
    /**
     * All flags stay false until the owning view sets them.
     */
    boolean highLight = false;
    boolean currentSelected = false;
    boolean hitted = false;
	
    private TextViewSavedState(Parcel in) {
        super(in);
        // readValue returns a boxed Boolean; a null would throw on unboxing.
        highLight = (Boolean)in.readValue(null);
        currentSelected = (Boolean)in.readValue(null);
        hitted = (Boolean)in.readValue(null);
    }
    
    // used by the parcel creator
    TextViewSavedState(Parcel in, byte marker) {
        // Delegates to the private Parcel constructor; the byte only gives the creator a
        // constructor it can reach from within the package.
        this(in);
    }
    
    TextViewSavedState(Parcelable superState) {
        super(superState);
    }
    
    @Override
    public String toString() {
        return "MRCustomStateTextView.SavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " highLight=" + highLight
            + " currentSelected=" + currentSelected
            + " hitted=" + hitted;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue tags each value as a Boolean, so readValue returns a Boolean again.
        dest.writeValue(highLight);
        dest.writeValue(currentSelected);
        dest.writeValue(hitted);
    }
    
}
