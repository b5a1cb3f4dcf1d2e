package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class ChannelSelectionHandler implements PairPredicate {
    final MoliMineChannelView channelView;

    ChannelSelectionHandler(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final boolean test(int position, int offset) {
        channelView.selecting = true;
        // Captured before the selection call, which may change selectedIndex.
        boolean wasSelected = channelView.selectedIndex == position;
        MoliMineChannelView.access$4100(channelView, position);
        int selection = MoliMineChannelView.access$1900(channelView, position, offset);
        // On TV, reselecting position 3 or later skips the row update unless keepFocus is set.
        if (position < 3 || !wasSelected || !Utility.isTV() || channelView.keepFocus) {
            channelView.loader.updateRow(position, !channelView.keepFocus, selection, channelView.channelScroll.getScrollOffset());
        }
        channelView.keepFocus = false;
        channelView.selecting = false;
        // Always reports true, and keepFocus is consumed once.
        return true;
    }
}
