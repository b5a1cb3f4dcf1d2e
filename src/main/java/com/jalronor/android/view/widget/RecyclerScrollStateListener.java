/*
 * Drives the shared FeedCache from scroll state, using the values of RecyclerView's SCROLL_STATE
 * constants. On idle (0) it gives the cache the recycler's first and last visible positions and
 * resumes it. On dragging (1) or settling (2) it pauses the cache. Any other state is only logged.
 */
package com.jalronor.android.view.widget;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.Utility;

final class RecyclerScrollStateListener implements RecyclerScrollCallback {
    final MoliRecyclerView recycler;

    RecyclerScrollStateListener(MoliRecyclerView moliRecyclerView) {
        this.recycler = moliRecyclerView;
    }

    @Override
    public final void onScrollStateChanged(MoliRecyclerView moliRecyclerView, int i) {
        Utility.LogD("Debug", "scrollState = " + i);
        switch (i) {
            case 0:
                // Uses the view passed in, not the stored recycler field.
                FeedCache.getInstance().setVisibleRange(moliRecyclerView.getFirstVisiblePosition(), moliRecyclerView.getLastVisiblePosition());
                FeedCache.getInstance().resume();
                return;
            case 1:
            case 2:
                FeedCache.getInstance().pause();
                return;
            default:
                return;
        }
    }
}
