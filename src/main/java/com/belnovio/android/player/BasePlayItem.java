/*
 * Holds the candidate play sources for one item, the index of the selected source, and position
 * and duration values. Access to the source list is locked on the list itself. The index starts at
 * -1 and is corrected by getCurrentSource.
 */
package com.belnovio.android.player;

import com.belnovio.android.model.LockArrayList;

import java.util.ArrayList;

public class BasePlayItem {
	protected LockArrayList mPlaySources = new LockArrayList();
	protected int mPlaySourceIndex = -1;
	protected int mPosition;
	protected int mDuration;
	
	public void addSource(BasePlaySource source) {
		synchronized (mPlaySources) {
			mPlaySources.add(source);
		}
	}
	
	public BasePlaySource getCurrentSource() {
		BasePlaySource result = null;
		synchronized (mPlaySources) {
			// Also repairs the index: any out-of-range value, including the initial -1, becomes 0,
			// so with an empty list the index is set to 0 and null is returned.
			if(mPlaySourceIndex < 0 || mPlaySourceIndex >= mPlaySources.size()) {
				mPlaySourceIndex = 0;
			}
			if(mPlaySources != null && mPlaySourceIndex >= 0 && mPlaySourceIndex < mPlaySources.size()) {
				result = (BasePlaySource)mPlaySources.get(mPlaySourceIndex);
			}
		}
		return result;
	}
	
	public int getSourceSize() {
		synchronized (mPlaySources) {
			return mPlaySources.size();
		}
	}
	
	public ArrayList getSources() {
		synchronized (mPlaySources) {
			// Returns a copy taken under the lock, so callers can iterate it while sources are
			// added.
			return new ArrayList(mPlaySources);
		}
	}
	
	public int getPlaySourceIndex() {
		return mPlaySourceIndex;
	}
	
	public void setPlaySourceIndex(int playSourceIndex) {
		this.mPlaySourceIndex = playSourceIndex;
	}	

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}
	
	public int getDuration() {
		return mDuration;
	}
	
	public void setDuration(int duration) {
		this.mDuration = duration;
	}
	
	public boolean isSoftDecode() {
		return false;
	}
}
