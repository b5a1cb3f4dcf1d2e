/*
 * Gives focus to the recycler list when it has real items, otherwise to the empty view's icon.
 */
package com.jalronor.android.view;

final class ChannelFocusTask implements Runnable {
    final MoliMineChannelScrollView channelView;

    ChannelFocusTask(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void run() {
        // Acts only while the focus holder is focusable. The empty icon is focused without
        // checking its visibility.
        if (channelView.focusHolder.isFocusable()) {
            if (channelView.adapter != null && channelView.adapter.getRealItemCount() > 0) {
                channelView.recyclerView.requestFocus();
            } else if (channelView.emptyView != null) {
                channelView.emptyView.getIconView().requestFocus();
            }
        }
    }
}
