/*
 * Refreshes the recycler's selected item and then gives the shared FeedCache the current first and
 * last visible positions before resuming it. These are the same cache steps the scroll-state
 * listener takes when scrolling goes idle.
 */
package com.jalronor.android.view.widget;

import com.belnovio.android.util.FeedCache;

final class RecyclerFocusRunnable implements Runnable {
    final MoliRecyclerView recycler;

    RecyclerFocusRunnable(MoliRecyclerView moliRecyclerView) {
        this.recycler = moliRecyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.recycler.updateSelectedItem();
        FeedCache.getInstance().setVisibleRange(this.recycler.getFirstVisiblePosition(), this.recycler.getLastVisiblePosition());
        FeedCache.getInstance().resume();
    }
}
