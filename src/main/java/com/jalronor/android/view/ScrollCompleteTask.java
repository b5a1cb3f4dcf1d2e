/*
 * Runnable that, when run, makes the tab given at construction load its data.
 */
package com.jalronor.android.view;

import com.jalronor.android.feed.HomeTab;

final class ScrollCompleteTask
    implements Runnable
{
    final HomeTab tab;
    final RecommendScrollView scrollView;

    ScrollCompleteTask(RecommendScrollView paramRecommendScrollView, HomeTab paramHomeTab)
    {
        scrollView = paramRecommendScrollView;
        tab = paramHomeTab;
    }

    public final void run()
    {
        tab.loadData();
    }
}
