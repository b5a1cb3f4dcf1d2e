/*
 * Saves a view's superclass state plus three booleans. A view makes one by passing its superclass
 * state to the Parcelable constructor and then setting the flags; the framework calls
 * writeToParcel, and on restore SavedStateCreator calls the byte constructor, which reads the
 * flags back.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries the three state flags across an instance-state save and restore.
 */
class LinearlayoutSavedState extends View.BaseSavedState
{

	@Override
	public String toString()
	{
		return (new StringBuilder("MRCustomStateRelativelayout.SavedState{")).append(Integer.toHexString(System.identityHashCode(this))).append(" highLight=").append(highLight).append(" currentSelected=").append(currentSelected).toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		super.writeToParcel(parcel, i);
		// Write order is highLight, currentSelected, extraSelected. The Parcel constructor reads
		// them back in that order, so both must change together.
		parcel.writeValue(Boolean.valueOf(highLight));
		parcel.writeValue(Boolean.valueOf(currentSelected));
		parcel.writeValue(Boolean.valueOf(extraSelected));
	}

	public static final Parcelable.Creator CREATOR;

	static 
	{
		// CREATOR builds instances through the package constructor, since the Parcel constructor
		// is private.
		CREATOR = new SavedStateCreator();
	}

	/**
	 * All three flags start false, so a state made from a superclass state carries false until the
	 * owning view sets them.
	 */
	boolean highLight = false;
	boolean currentSelected = false;
	boolean extraSelected = false;
	
	private LinearlayoutSavedState(Parcel parcel){
		super(parcel);
		// Each value was written as a Boolean, and readValue needs no class loader for that type.
		highLight = ((Boolean)parcel.readValue(null)).booleanValue();
		currentSelected = ((Boolean)parcel.readValue(null)).booleanValue();
		extraSelected = ((Boolean)parcel.readValue(null)).booleanValue();
	}

	// 供同包的Creator从Parcel创建实例
	LinearlayoutSavedState(Parcel parcel, byte dummy)
	{
		this(parcel);
	}

	LinearlayoutSavedState(Parcelable parcelable)
	{
        super(parcelable);
	}
}
