/*
 * Turns clicks on the channel view's buttons into callback actions. The action is picked from the
 * Integer tag on the clicked view, and the feeds are read from the channel view.
 */
package com.jalronor.android.view;

import android.view.View;

final class ChannelButtonClickListener implements View.OnClickListener {
    final MoliMineChannelScrollView channelView;

    ChannelButtonClickListener(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    // The tag holds the drawable resource id of the clicked button
    @Override
    public final void onClick(View v) {
        int id = ((Integer) v.getTag()).intValue();
        if (id == 2130837649) {
            // The two feed buttons act only once their feed has been loaded and a callback is set.
            // A tag matching none of the three ids is ignored.
            if (!(channelView.firstFeed == null || channelView.callback == null)) {
                channelView.callback.onAction(29, channelView, channelView.firstFeed);
            }
        } else if (id == 2130837650) {
            if (channelView.callback != null) {
                channelView.callback.onAction(30, channelView, null);
            }
        } else if (id == 2130837651 && channelView.secondFeed != null && channelView.callback != null) {
            channelView.callback.onAction(29, channelView, channelView.secondFeed);
        }
    }
}
