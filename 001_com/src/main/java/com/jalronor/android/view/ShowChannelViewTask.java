package com.jalronor.android.view;

final class ShowChannelViewTask
    implements Runnable
{
    final LoadFavoritesTask favoritesTask;

    ShowChannelViewTask(LoadFavoritesTask paramLoadFavoritesTask)
    {
        favoritesTask = paramLoadFavoritesTask;
    }

    /**
     * Selects the option chosen in LoadFavoritesTask, then shows the tab row (0 is VISIBLE) that
     * was hidden there.
     */
    public final void run()
    {
        favoritesTask.loadTask.channelView.optionTabView.selectOption(favoritesTask.loadTask.channelView.selectedOptionIndex);
        favoritesTask.loadTask.channelView.optionTabView.setVisibility(0);
    }
}
