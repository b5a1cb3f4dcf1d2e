package com.jalronor.android.view;

import android.view.View;

final class ChannelDelayedShowTask implements Runnable {
    final MoliMineChannelScrollView channelView;
    final View val$focus;
    final boolean val$smooth;

    ChannelDelayedShowTask(MoliMineChannelScrollView moliMineChannelScrollView, View view, boolean z) {
        channelView = moliMineChannelScrollView;
        val$focus = view;
        val$smooth = z;
    }

    @Override
    public final void run() {
        // Does nothing until the view is ready; the overlay is shown before scrolling to the focus
        // view.
        if (channelView.isReady()) {
            MoliMineChannelScrollView.access$7600(channelView);
            if (channelView.overlayView != null) {
                channelView.overlayView.setVisibility(View.VISIBLE);
            }
            channelView.scrollToChild(val$focus, val$smooth);
        }
    }
}
