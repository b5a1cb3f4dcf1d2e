/*
 * Reacts to scroll state changes in the details view. On an IDLE state it picks a section index
 * from the horizontal scroll position and passes it, with that position, to scrollController.test.
 * Before that check, it calls test(1, columnOffsets[1]) if the position differs from
 * pendingPosition, the listener answers 1 to event 28 and the view is scrolled right.
 */
package com.jalronor.android.view;

import com.jalronor.android.holder.TileHolder;

final class ScrollStateTracker implements ScrollStateListener {
	final MoliFVideoDetailsScrollView view;

	ScrollStateTracker(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final void onStateChanged(DetailsScrollState newState) {
		int scrollX;

		scrollX = this.view.getScrollX();
		// The Integer cast unboxes the listener's answer, so event 28 must return a non-null
		// Integer.
		if (this.view.pendingPosition != scrollX && this.view.clickListener != null
				&& (Integer) this.view.clickListener.onViewEvent(28, this.view, null) == 1 && scrollX > 0) {
			if (this.view.columnOffsets != null) {
				this.view.scrollController.test(1, this.view.columnOffsets[1]);
			}
		}
		DetailsScrollState currentState = this.view.scrollState;
		if (DetailsScrollState.IDLE == newState) {
			int targetIndex = -1;
			// Example: scrollX 0 picks index 0. scrollX 200, with a recycler right edge of 1000
			// and width 600, is below 1000 - 300 = 700, so it picks index 1. Beyond that point,
			// the first tile whose left edge lies past scrollX supplies its groupIndex.
			if (scrollX <= 0) {
				targetIndex = 0;
			} else if (scrollX < this.view.recyclerView.getRight() - this.view.recyclerView.getWidth() / 2 && scrollX > 0) {
				targetIndex = 1;
			} else if (this.view.tileHolders.size() > 0) {
				// first section that starts to the right of the current scroll position
				for (TileHolder tileHolder : this.view.tileHolders) {
					if (tileHolder != null && tileHolder.itemView.getLeft() > scrollX) {
						targetIndex = tileHolder.groupIndex;
						break;
					}
				}
			}
			// The index stays -1 when no tile lies to the right of scrollX, and then test is not
			// called.
			if (this.view.scrollController != null && targetIndex != -1) {
				this.view.scrollController.test(targetIndex, scrollX);
			}
		}
	}
}
