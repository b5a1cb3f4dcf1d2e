/*
 * Polls the horizontal scroll position to detect when a fling ends, reposting itself until two
 * reads match.
 */
package com.jalronor.android.view;

final class ChannelFlingTask implements Runnable {
    final MoliMineChannelScrollView channelView;

    ChannelFlingTask(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void run() {
        // A position unchanged since the last tick means motion stopped, so IDLE is reported and
        // any pending repost is removed.
        if (channelView.getScrollX() == channelView.lastPosition) {
            channelView.scrollState = ChannelScrollState.IDLE;
            if (channelView.stateListener != null) {
                channelView.stateListener.onScrollStateChanged(channelView.scrollState);
            }
            channelView.handler.removeCallbacks(this);
            return;
        }
        channelView.scrollState = ChannelScrollState.FLING;
        if (channelView.stateListener != null) {
            channelView.stateListener.onScrollStateChanged(channelView.scrollState);
        }
        channelView.lastPosition = channelView.getScrollX();
        // The touch slop value doubles as the delay in milliseconds, so a slop of 16 rechecks
        // every 16 ms.
        channelView.handler.postDelayed(this, (long) channelView.touchSlop);
    }
}
