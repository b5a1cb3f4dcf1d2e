/*
 * Maps the channel view's horizontal scroll position to a location code and reports it through
 * scrollListener, both during movement and when scrolling goes idle.
 */
package com.jalronor.android.view;

final class ChannelScrollStateListener implements ScrollStateListener2 {
    final MoliMineChannelScrollView channelView;

    ChannelScrollStateListener(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void onScrollStateChanged(ChannelScrollState state) {
        int i = 1;
        int scrollX = channelView.getScrollX();
        if (channelView.lastPosition != scrollX && channelView.callback != null) {
            // The callback's answer to action 28 gates the movement report. Location 1 is sent
            // early only when the reply is 1 and the scroll is positive.
            if (((Integer) channelView.callback.onAction(28, channelView, null)).intValue() != 1) {
                i = 0;
            }
            if (!(i == 0 || scrollX <= 0)) {
                channelView.scrollListener.test(1, scrollX);
            }
        }
        if (state == ChannelScrollState.IDLE) {
            int location;
            // The thresholds sit halfway from recyclerLeft to row1Left and a third of the way from
            // row1Left to row2Left. With 100, 500 and 1100 they are 300 and 700. Then 250 gives 1
            // if above focusOffset, 400 gives 2 and 800 gives 3. Exactly 300 or 700 gives -1,
            // which is not reported.
            if (scrollX <= 0) {
                location = 0;
            } else if (scrollX < MoliMineChannelScrollView.recyclerLeft + (MoliMineChannelScrollView.row1Left - MoliMineChannelScrollView.recyclerLeft) / 2 && scrollX > channelView.focusOffset) {
                location = 1;
            } else if (scrollX > MoliMineChannelScrollView.recyclerLeft + (MoliMineChannelScrollView.row1Left - MoliMineChannelScrollView.recyclerLeft) / 2 && scrollX < MoliMineChannelScrollView.row1Left + (MoliMineChannelScrollView.row2Left - MoliMineChannelScrollView.row1Left) / 3) {
                location = 2;
            } else if (scrollX > MoliMineChannelScrollView.row1Left + (MoliMineChannelScrollView.row2Left - MoliMineChannelScrollView.row1Left) / 3) {
                location = 3;
            } else {
                location = -1;
            }
            if (channelView.scrollListener != null && location != -1) {
                channelView.scrollListener.test(location, scrollX);
            }
        }
    }
}
