/*
 * Keeps an ordered list of play items and a cursor, mCurrentPos, that starts at -1. getItem,
 * getNext and getPreview only peek and never move the cursor. toNext and toPreview move it only
 * when the target item exists, so they never step past either end.
 */
package com.belnovio.android.player;

import java.util.ArrayList;
import java.util.List;

public class BasePlayList {
	
	protected ArrayList mPlayItems = new ArrayList();
	protected int mCurrentPos = -1;

	public BasePlayItem getStartItem()
	{
		// Clamps an unset or stale cursor to 0; with an empty list the cursor becomes 0 and null
		// is returned.
		if (mCurrentPos <0 || mCurrentPos >= mPlayItems.size()) 
			mCurrentPos = 0;
		return getCurrentItem();
	}
	
	public BasePlayItem getCurrentItem() {
		return getItem(mCurrentPos);
	}
	
	public BasePlayItem getItem(int position) {
		if(position >= 0 && position < mPlayItems.size()) {
			return (BasePlayItem)mPlayItems.get(position);
		}
		return null;
	}
	
	public BasePlayItem getNext() {
		return getItem(mCurrentPos + 1);
	}
	
	/**
	 * With 3 items at position 2, this returns null and leaves the position at 2. From the initial
	 * -1, it returns item 0 and sets the position to 0.
	 */
	public BasePlayItem toNext() {
		BasePlayItem result = getItem(mCurrentPos + 1);
		if(result != null) {
			mCurrentPos++;
		}
		return result;
	}
	
	public BasePlayItem getPreview() {
		return getItem(mCurrentPos - 1);
	}
	
	public int getCurrentPos() {
		return mCurrentPos;
	}
	
	public BasePlayItem toPreview() {
		BasePlayItem result = getItem(mCurrentPos - 1);
		if(result != null) {
			mCurrentPos--;
		}
		return result;
	}
	
	public void addPlayItem(List playItems) {
		if(playItems != null) {
			mPlayItems.addAll(playItems);
		}
	}
	
	public void addPlayItem(BasePlayItem playItem) {
		if(playItem != null) {
			mPlayItems.add(playItem);
		}
	}
	
	public int getPlayCount() {
		return mPlayItems.size();
	}	
	
	public int indexOf(Object item) {
		return mPlayItems.indexOf(item);
	}	
	
	/**
	 * Not range-checked; an out-of-range value makes getCurrentItem return null until getStartItem
	 * clamps it.
	 */
	public void setCurrentPos(int currentPos) {
		this.mCurrentPos = currentPos;
	}
}
