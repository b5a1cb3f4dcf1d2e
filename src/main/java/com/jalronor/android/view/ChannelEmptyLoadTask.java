/*
 * Requests the specified-feeds URL asynchronously and tags the request with the channel view's
 * simple class name. ChannelFeedRequestCallback parses the reply into the view's two feeds.
 */
package com.jalronor.android.view;

import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;

final class ChannelEmptyLoadTask implements Runnable {
    final MoliMineChannelScrollView channelView;

    ChannelEmptyLoadTask(MoliMineChannelScrollView moliMineChannelScrollView) {
        channelView = moliMineChannelScrollView;
    }

    @Override
    public final void run() {
        HttpLoader.requestAsync(AppConfig.getSpecifyFeedsUrl(), new ChannelFeedRequestCallback(this), String.format("empty_fvideofeed_%s", new Object[]{channelView.getClass().getSimpleName()}), false);
    }
}
