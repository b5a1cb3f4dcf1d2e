/*
 * Grid that watches D-pad up and down presses. It reports the visible range to a GridListener and
 * uses a FocusChecker to track when the bottom of the data is reached. On each key-down it records
 * the selected position before the grid handles the key. On the matching key-up, or on the next
 * auto-repeat, maybeLoadMore compares that position with the current one to see whether the press
 * moved the selection. While canScroll is true, a down press in the last row is consumed.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.jalronor.android.DisplayUtil;

public class SmoothScrollGridVew extends MRGridView {
	protected FocusChecker edgeListener;
	protected GridListener scrollListener;
	/**
	 * Set when the bottom is reached; nothing in this class sets it back to false.
	 */
	protected boolean nearEnd;
	
	public SmoothScrollGridVew(Context context) {
		super(context);
	}

	public SmoothScrollGridVew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SmoothScrollGridVew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * continuous is true for held-key repeats, which skip range reports. lastSelectedPosition
	 * equal to the current selection means the last press did not move it.
	 */
	private void maybeLoadMore(boolean continuous) {
		if(edgeListener != null) {
			if(edgeListener.canScroll()) {
				if(!nearEnd && lastSelectedPosition == getSelectedItemPosition()) {
					nearEnd = true;
				} else if(!continuous && scrollListener != null) {
					scrollListener.onRangeChanged(getFirstVisiblePosition(), getLastVisiblePosition());
				}
			} else if(nearEnd && lastSelectedPosition == getSelectedItemPosition()) {
				DisplayUtil.notifyScrollIdle(getContext());
			} else if(!nearEnd && 
					(lastSelectedPosition == getSelectedItemPosition() || getCount() - getNumColumns() * 5 == getFirstVisiblePosition())) {
				// selection did not move, or the first visible item is five rows before the end
				nearEnd = true;
				getSelectedItemPosition();
			} else if(!continuous && scrollListener != null) {
				scrollListener.onRangeChanged(getFirstVisiblePosition(), getLastVisiblePosition());
			}
		}
	}
	
	/**
	 * -1 until the first key-down, so the first comparison never counts as "unmoved".
	 */
	private int lastSelectedPosition = -1;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_UP && 
				(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && edgeListener != null) {
				maybeLoadMore(false);
			} else if(scrollListener != null) {
				scrollListener.onRangeChanged(getFirstVisiblePosition(), getLastVisiblePosition());
			}
		} else if(event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if(scrollListener != null && 
				(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
				scrollListener.onReady();
			}
			
			if(edgeListener != null 
					&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount() > 0) {
				// Runs before lastSelectedPosition is updated below, so it compares against the
				// position saved at the previous repeat.
				maybeLoadMore(true);
			}
			
			lastSelectedPosition = getSelectedItemPosition();
			int columns = getNumColumns();

			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					&& edgeListener != null && edgeListener.canScroll() && lastSelectedPosition / columns == (getCount() - 1) / columns) {
				return true;
			}
		}
		
		boolean result = super.dispatchKeyEvent(event);
		
		return result;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Listeners are dropped on detach and must be set again after re-attaching.
		edgeListener = null;
		scrollListener = null;
	}

}
