package com.jalronor.android.view;

/**
 * Passes the current scroll position and the group offsets to the tab strip for the current group.
 */
final class ChannelRefreshScrollTask implements Runnable {
    final MoliMineChannelView channelView;

    ChannelRefreshScrollTask(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void run() {
        channelView.tabView.selectPosition(channelView.currentGroup, true, channelView.scrollView.getScrollX(), channelView.scrollView.getSnapPositions());
    }
}
