/*
 * Runnable that rebuilds the scroll view's tiles from a page captured when the task was made.
 */
package com.jalronor.android.view;

final class ScrollRefreshTask
    implements Runnable
{
    final Object page;
    final RecommendScrollView scrollView;

    ScrollRefreshTask(RecommendScrollView paramRecommendScrollView, Object paramObject)
    {
        scrollView = paramRecommendScrollView;
        page = paramObject;
    }

    public final void run()
    {
        // The reference check drops stale work: if tabData was replaced after posting, or the view
        // is no longer active, nothing is built.
        if ((page != null) && (page == scrollView.tabData) && (scrollView.active))
            scrollView.buildTiles(scrollView.tabData.tiles);
    }
}
