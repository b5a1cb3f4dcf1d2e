package com.jalronor.android.view;

/**
 * Passes the current scroll position and offset to the loader for the selected row.
 */
final class ChannelRefreshScrollTask implements Runnable {
    final MoliMineChannelView channelView;

    ChannelRefreshScrollTask(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void run() {
        channelView.loader.updateRow(channelView.selectedIndex, true, channelView.channelScroll.getScrollX(), channelView.channelScroll.getScrollOffset());
    }
}
