package com.jalronor.android.view;

final class ChannelPageChangeListener implements ChannelPageListener {
    final MoliMineChannelView channelView;

    ChannelPageChangeListener(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    // 33 is View.FOCUS_UP
    @Override
    public final void onPageChanged(int direction) {
        if (direction == 33) {
            // Paging up prefers the header's focus view when the header is visible, otherwise a
            // usable action button; other directions do nothing.
            if (MoliMineChannelView.isViewVisible(channelView.headerView)) {
                MoliMineChannelView.access$5000(channelView, true);
                channelView.loader.getFocusView().requestFocus();
            } else if (channelView.actionButton.isFocusable() && MoliMineChannelView.isViewVisible(channelView.actionButton)) {
                channelView.actionButton.requestFocus();
            }
        }
    }
}
