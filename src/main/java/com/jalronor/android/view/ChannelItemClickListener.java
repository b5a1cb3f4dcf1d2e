/*
 * Turns a click on a list position into a play or open action, depending on the item's type.
 */
package com.jalronor.android.view;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

final class ChannelItemClickListener implements ItemIndexListener {
    final MoliMineChannelScrollView channelView;

    ChannelItemClickListener(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void onItemIndex(int position) {
        if (channelView.callback != null) {
            Object data = channelView.adapter.getItemValue(position);
            // A null value, or an item that is neither FVideo nor FVideoFeed, produces no action.
            // The listener itself, not the view, is passed as the source.
            if (data != null) {
                if (data instanceof FVideo) {
                    // Records the click, then builds a play list from the channel's feed and
                    // pages. The list starts at the index that countVideosUpTo returns for this
                    // position.
                    MoliStatHelper.recordAction("click_video", String.valueOf(((FVideo) data).id));
                    FeedPlayList feedPlayList = new FeedPlayList(channelView.feed, channelView.pageList, channelView.adapter.countVideosUpTo(position));
                    channelView.callback.onAction(9, this, feedPlayList);
                } else if (data instanceof FVideoFeed) {
                    channelView.callback.onAction(11, this, data);
                }
            }
        }
    }
}
