/*
 * Jumps the channel scroll view, without animation, to 90 scaled units left of recyclerLeft,
 * keeping the vertical scroll at zero.
 */
package com.jalronor.android.view;

import com.jalronor.android.DisplayUtil;

final class ChannelScrollTask implements Runnable {
    final MoliMineChannelScrollView channelView;

    ChannelScrollTask(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void run() {
        channelView.scrollTo(MoliMineChannelScrollView.recyclerLeft - DisplayUtil.scaleSize(90), 0);
    }
}
