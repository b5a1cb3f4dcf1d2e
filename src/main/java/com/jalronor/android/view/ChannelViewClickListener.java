package com.jalronor.android.view;

import android.view.View;

final class ChannelViewClickListener implements View.OnClickListener {
    final MoliMineChannelView channelView;

    ChannelViewClickListener(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void onClick(View v) {
        // Only the back button reacts, and only while a callback is set.
        if (v == channelView.backButton && channelView.callback != null) {
            channelView.callback.onAction(34, channelView, null);
        }
    }
}
