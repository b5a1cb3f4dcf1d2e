/*
 * Holds a list position set at construction and later applies it to the channel scroll view's
 * list, which it also makes visible.
 */
package com.jalronor.android.view;

import android.view.View;

final class ChannelVisibilityTask implements Runnable {
    final MoliMineChannelScrollView channelView;
    /**
     * Passed unchanged to setSelectedPosition and not range-checked here.
     */
    final int position;

    ChannelVisibilityTask(MoliMineChannelScrollView moliMineChannelScrollView, int i) {
        channelView = moliMineChannelScrollView;
        position = i;
    }

    @Override
    public final void run() {
        // Skipped once detached; the position is selected before the list becomes visible.
        if (channelView.attached) {
            channelView.recyclerView.setSelectedPosition(position);
            channelView.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
