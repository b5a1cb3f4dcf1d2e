/*
 * Answers offset queries for a position by reading the matching group offset from the channel
 * view's scroll view.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.OffsetProvider;

final class ChannelPositionProvider implements OffsetProvider {
    final MoliMineChannelView channelView;

    ChannelPositionProvider(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final int getOffset(int position) {
        return channelView.scrollView.getOffsetForGroup(position);
    }
}
