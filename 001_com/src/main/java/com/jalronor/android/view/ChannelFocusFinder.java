package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.view.widget.ItemViewFactory;

final class ChannelFocusFinder implements ItemViewFactory {
    final MoliMineChannelView channelView;

    ChannelFocusFinder(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    // 130 is View.FOCUS_DOWN, 33 is View.FOCUS_UP
    @Override
    public final View findNextFocus(View view, int offset) {
        // Moving down calls into the channel view with false, then targets the selected row's
        // view.
        if (offset == 130) {
            MoliMineChannelView.access$5000(channelView, false);
            return channelView.channelScroll.findRowView(channelView.selectedIndex);
        } else if (offset != 33 || !channelView.actionButton.isFocusable() || !MoliMineChannelView.isViewVisible(channelView.actionButton)) {
            return null;
        } else {
            MoliMineChannelView.access$6600(channelView);
            return channelView.actionButton;
        }
    }
}
