/*
 * A runnable that copies the current group into savedGroup and then restarts loading of the mine
 * channel view.
 */
package com.jalronor.android.view;

/**
 * Posted when a favorite video changes while the mine channel is shown: reloads the channel at the
 * current group. The refresh flags set by notify make the reload rebuild only what changed.
 */
final class MineFavoriteChangeTask implements Runnable {
    final MoliMineChannelView channelView;

    MineFavoriteChangeTask(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void run() {
        // This is copied before startLoading() runs, so the value is already in place when loading
        // begins.
        channelView.savedGroup = channelView.currentGroup;
        channelView.startLoading();
    }
}
