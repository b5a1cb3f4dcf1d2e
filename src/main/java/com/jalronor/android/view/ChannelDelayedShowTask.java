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
        // Runs only while focus is still held: the wait for layout ends and the focus frame is shown
        // before scrolling to the focus view.
        if (channelView.isFocusHeld()) {
            channelView.waitingForLayout = false;
            if (channelView.focusedChild != null) {
                channelView.focusedChild.setVisibility(View.VISIBLE);
            }
            channelView.scrollToChild(val$focus, val$smooth);
        }
    }
}
