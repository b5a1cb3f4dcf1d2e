package com.jalronor.android.view;

final class ChannelLoadMoreTask implements Runnable {
    final MoliMineChannelScrollView channelView;

    ChannelLoadMoreTask(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void run() {
        // Refreshes the play state of the bound items; skipped after detach or while no adapter
        // exists.
        if (channelView.attached && channelView.adapter != null) {
            channelView.adapter.refreshHolders();
        }
    }
}
