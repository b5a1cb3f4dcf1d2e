/*
 * Runnable that loads the feeds configuration, through the cache, for the empty history panel and
 * hands the response to RandomFeedCallback.
 */
package com.jalronor.android.view;

import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;

final class EmptyFeedLoadTask
    implements Runnable
{
    final PlayHistoryView historyView;

    EmptyFeedLoadTask(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    public final void run()
    {
        // The cache key carries the view's simple class name, for example
        // "empty_fvideofeed_PlayHistoryView", so each view class keeps its own cached copy.
        String str = String.format("empty_fvideofeed_%s", new Object[] { historyView.getClass().getSimpleName() });
        HttpLoader.loadCached(AppConfig.getSpecifyFeedsUrl(), new RandomFeedCallback(this), str, false);
    }
}
