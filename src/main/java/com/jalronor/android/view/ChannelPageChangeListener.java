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
            // Paging up prefers the tab strip when its container is visible, otherwise a usable
            // back button; other directions do nothing.
            if (MoliMineChannelView.isViewVisible(channelView.tabContainer)) {
                channelView.refreshTabs(true);
                channelView.tabView.getScrollView().requestFocus();
            } else if (channelView.backButton.isFocusable() && MoliMineChannelView.isViewVisible(channelView.backButton)) {
                channelView.backButton.requestFocus();
            }
        }
    }
}
