package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class ChannelSelectionHandler implements PairPredicate {
    final MoliMineChannelView channelView;

    ChannelSelectionHandler(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final boolean test(int position, int offset) {
        channelView.reverseNav = true;
        // Captured before the selection call, which may change currentGroup.
        boolean wasSelected = channelView.currentGroup == position;
        MoliMineChannelView.updatePlayerMode(channelView, position);
        int selection = MoliMineChannelView.scrollToGroup(channelView, position, offset);
        // On TV, reselecting position 3 or later skips the tab update unless a load is still
        // marked.
        if (position < 3 || !wasSelected || !Utility.isTV() || channelView.loading) {
            channelView.tabView.selectPosition(position, !channelView.loading, selection, channelView.scrollView.getSnapPositions());
        }
        channelView.loading = false;
        channelView.reverseNav = false;
        // Always reports true, and the loading mark is consumed once.
        return true;
    }
}
