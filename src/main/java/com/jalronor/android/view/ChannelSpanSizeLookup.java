/*
 * Lets the adapter decide how many grid spans each position takes. Before an adapter exists, every
 * position takes one span.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class ChannelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MoliMineChannelScrollView channelView;

    ChannelSpanSizeLookup(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final int getSpanSize(int position) {
        return channelView.adapter == null ? 1 : channelView.adapter.getItemSpanSize(position);
    }
}
