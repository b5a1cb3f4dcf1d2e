/*
 * When scrolling stops, works out which tile group now leads the view and reports it to the scroll
 * guard. This happens only when the offset differs from the pending position the fling poll
 * recorded.
 */
package com.jalronor.android.view;

import com.jalronor.android.holder.TileHolder;

import java.util.Iterator;

final class ScrollStateWatcher implements OnRefreshCallback {
	
	final FVideoDetailsScrollView scrollView;

	ScrollStateWatcher(FVideoDetailsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onScrollStopped() {
		int index = -1;
		int scrollX = scrollView.getScrollX();
		if (scrollView.pendingScrollPosition != scrollX) {
			// Anything within half a column of the start counts as group 0. For example, with
			// columnWidth 400 any scrollX below 200 gives 0.
			if (scrollX < scrollView.columnWidth / 2) {
				index = 0;
			} else {
				if (scrollView.tileViews.size() > 0) {
					// first tile that starts right of the current scroll position
					Iterator<TileHolder> iterator = scrollView.tileViews.iterator();
					while (iterator.hasNext()) {
						TileHolder holder = iterator.next();
						if (holder != null && holder.itemView.getLeft() > scrollX) {
							index = holder.groupIndex;
							break;
						}
					}
				}
			}
			// The index stays -1 when no tile starts right of the offset, and then nothing is
			// reported.
			if (scrollView.scrollGuard != null && index != -1) {
				scrollView.scrollGuard.onGroupVisible(index);
			}
		}
	}

}
