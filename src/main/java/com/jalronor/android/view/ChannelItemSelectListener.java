/*
 * Reacts to a tab selection by updating the player mode for that position and scrolling the
 * channel view to the matching group.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class ChannelItemSelectListener implements AdapterView.OnItemSelectedListener {
    final MoliMineChannelView channelView;

    ChannelItemSelectListener(MoliMineChannelView moliMineChannelView) {
        channelView = moliMineChannelView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The player mode is set before scrolling. A cleared selection does nothing.
        MoliMineChannelView.updatePlayerMode(channelView, position);
        MoliMineChannelView.smoothScrollToGroup(channelView, position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
