package com.jalronor.android.view;

import android.view.View;

final class ShowChannelViewTask
    implements Runnable
{
    final LoadFavoritesTask favoritesTask;

    ShowChannelViewTask(LoadFavoritesTask paramLoadFavoritesTask)
    {
        favoritesTask = paramLoadFavoritesTask;
    }

    /**
     * Selects the group chosen in LoadFavoritesTask, then shows the tab strip that
     * was hidden there.
     */
    public final void run()
    {
        favoritesTask.loadTask.channelView.tabView.setSelectedIndex(favoritesTask.loadTask.channelView.currentGroup);
        favoritesTask.loadTask.channelView.tabView.setVisibility(View.VISIBLE);
    }
}
