package com.jalronor.android.view;

/**
 * Shows the selected row through the loader when run.
 */
final class ChannelRefreshTask implements Runnable {
    final MoliMineChannelView channelView;

    ChannelRefreshTask(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void run() {
        channelView.loader.showRow(channelView.selectedIndex);
    }
}
