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
    public final View getItemView(View view, int offset) {
        // Moving down lines the tabs up with the groups again, then targets the current group's
        // view. Moving up does the same and goes to a usable back button.
        if (offset == 130) {
            channelView.refreshTabs(false);
            return channelView.scrollView.getGroupView(channelView.currentGroup);
        } else if (offset != 33 || !channelView.backButton.isFocusable() || !MoliMineChannelView.isViewVisible(channelView.backButton)) {
            return null;
        } else {
            channelView.refreshTabs(false);
            return channelView.backButton;
        }
    }
}
