/*
 * Moves focus to one area of the channel scroll view, chosen by a code: 1 for the recycler list, 2
 * for the first tile row, 3 for the second. Each row tries its tiles and falls back to the row's
 * empty view. The listener is told through notifyFocusChanged before focus is requested.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.holder.ChannelTile;

import java.util.Iterator;

final class ChannelFocusRequestTask implements Runnable {
    final MoliMineChannelScrollView channelView;
    final int val$focus;

    ChannelFocusRequestTask(MoliMineChannelScrollView moliMineChannelScrollView, int i) {
        channelView = moliMineChannelScrollView;
        val$focus = i;
    }

    @Override
    public final void run() {
        if (val$focus == 3) {
            // A null or empty holder list means the row shows its empty view. Its icon gets focus
            // only while that view is visible.
            if (channelView.row2Holders == null || channelView.row2Holders.size() <= 0) {
                if (channelView.row2EmptyView != null && MoliMineChannelScrollView.isVisibleView(channelView.row2EmptyView)) {
                    channelView.notifyFocusChanged(channelView.row2EmptyView.getIconView());
                    channelView.row2EmptyView.getIconView().requestFocus();
                }
                return;
            }
            Iterator it = channelView.row2Holders.iterator();
            while (it.hasNext()) {
                ChannelTile channelTile = (ChannelTile) it.next();
                // Tiles are tried in list order, and the first with a focusable root wins. If none
                // has one, focus stays where it was.
                if (channelTile.root != null && channelTile.root.isFocusable()) {
                    channelView.notifyFocusChanged(channelTile.root);
                    channelTile.root.requestFocus();
                    return;
                }
            }
        } else if (val$focus == 2) {
            if (channelView.row1Holders == null || channelView.row1Holders.size() <= 0) {
                if (channelView.row1EmptyView != null && MoliMineChannelScrollView.isVisibleView(channelView.row1EmptyView)) {
                    channelView.notifyFocusChanged(channelView.row1EmptyView.getIconView());
                    channelView.row1EmptyView.getIconView().requestFocus();
                }
                return;
            }
            Iterator it = channelView.row1Holders.iterator();
            while (it.hasNext()) {
                ChannelTile channelTile = (ChannelTile) it.next();
                if (channelTile.root != null && channelTile.root.isFocusable()) {
                    channelView.notifyFocusChanged(channelTile.root);
                    channelTile.root.requestFocus();
                    return;
                }
            }
        } else if (val$focus != 1) {
        } else {
            // With real items the recycler takes focus directly, and this branch skips
            // notifyFocusChanged. Any code other than 1, 2 or 3 does nothing.
            if (channelView.adapter != null && channelView.adapter.getRealItemCount() > 0) {
                channelView.recyclerView.requestFocus();
            } else if (channelView.emptyView != null && MoliMineChannelScrollView.isVisibleView(channelView.emptyView)) {
                channelView.notifyFocusChanged(channelView.emptyView.getIconView());
                channelView.emptyView.getIconView().requestFocus();
            }
        }
    }
}
