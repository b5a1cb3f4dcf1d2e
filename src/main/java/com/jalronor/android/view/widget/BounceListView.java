/*
 * A ListView that replaces the vertical overscroll limit with a fixed density-scaled distance.
 * When focusRestoreEnabled is set, it reselects lastSelectedPosition on regaining focus. On TV, as
 * reported by Utility.isTV, it claims touch mode only while it does not hold focus.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.belnovio.android.util.Utility;

public class BounceListView extends ListView {

	private int lastSelectedPosition;
	private boolean focusRestoreEnabled;
	private int overscrollDistance;
	private final int bounceDp = 100;
	private int selectionTopOffset = 0;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		computeOverscrollDistance();
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		computeOverscrollDistance();
	}

	/**
	 * 100 dp converted to pixels; a density of 2.0 gives 200 px.
	 */
	private void computeOverscrollDistance() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		overscrollDistance = (int) (bounceDp * metrics.density);
	}

	@Override
	public boolean isInTouchMode() {
		if (Utility.isTV())
			return !hasFocus();
		return super.isInTouchMode();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Restores only a position that is still inside the adapter's count; on that path
		// super.onFocusChanged is not called, otherwise the default focus handling runs.
		if (focusRestoreEnabled && gainFocus 
				&& lastSelectedPosition >= 0
				&& lastSelectedPosition < getCount())
			setSelection(lastSelectedPosition); //restore the focus
		else
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, 
			int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, 
			int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		
		// The caller's Y limit is discarded, so every overscroll, touch-driven or not, is capped
		// at the same distance.
		maxOverScrollY = overscrollDistance;
		
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public void setSelection(int position) {
		// Position 0 or a zero offset falls through to the plain selection.
		if (focusRestoreEnabled && position > 0 && selectionTopOffset > 0)
			setSelectionFromTop(position, selectionTopOffset);
		else
			super.setSelection(position);
	}

}
