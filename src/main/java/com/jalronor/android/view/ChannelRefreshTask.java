package com.jalronor.android.view;

/**
 * Selects the current group in the tab strip when run.
 */
final class ChannelRefreshTask implements Runnable {
    final MoliMineChannelView channelView;

    ChannelRefreshTask(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void run() {
        channelView.tabView.setSelectedIndex(channelView.currentGroup);
    }
}
