package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;

/**
 * Applies loaded favorites data (the favorite videos page, the favorite feeds and the recent feed
 * history) to the channel view held by the given ChannelFavoriteLoadTask.
 */
final class LoadFavoritesTask implements Runnable
{
    final FVideoPage page;
    final ArrayList firstItems;
    final ArrayList secondItems;
    final ChannelFavoriteLoadTask loadTask;

    LoadFavoritesTask(ChannelFavoriteLoadTask paramChannelFavoriteLoadTask, FVideoPage paramFVideoPage, ArrayList paramArrayList1, ArrayList paramArrayList2)
    {
        loadTask = paramChannelFavoriteLoadTask;
        page = paramFVideoPage;
        firstItems = paramArrayList1;
        secondItems = paramArrayList2;
    }

    public final void run()
    {
        MoliMineChannelView localMoliMineChannelView = loadTask.channelView;
        int i;
        // A refresh pending since the pause (needsRefresh) reuses the group saved then, unless it
        // is -1, the marker for "none saved"; otherwise group 1 is selected.
        if ((localMoliMineChannelView.needsRefresh) && (localMoliMineChannelView.savedGroup != -1))
            i = localMoliMineChannelView.savedGroup;
        else
            i = 1;
        localMoliMineChannelView.currentGroup = i;
        // The four tab labels in this order; currentGroup indexes into this list.
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(localMoliMineChannelView.getContext().getResources().getString(2131362280));
        localArrayList.add(localMoliMineChannelView.getContext().getResources().getString(2131362283));
        localArrayList.add(localMoliMineChannelView.getContext().getResources().getString(2131361850));
        localArrayList.add(localMoliMineChannelView.getContext().getResources().getString(2131362259));
        localMoliMineChannelView.currentFeed = new FVideoFeed(FVideoFeed.ID_FAVORITE, localMoliMineChannelView.getContext().getString(2131362263), null);
        localMoliMineChannelView.scrollView.setFeed(localMoliMineChannelView.currentFeed);
        // A pending refresh rebuilds only the parts whose change flag is set and keeps the rest on
        // screen; otherwise everything is bound afresh.
        if (localMoliMineChannelView.needsRefresh)
            localMoliMineChannelView.scrollView.updateData(page, localMoliMineChannelView.favoriteChanged, firstItems, localMoliMineChannelView.feedFavoriteChanged, secondItems, localMoliMineChannelView.historyChanged, i);
        else
            localMoliMineChannelView.scrollView.bindData(page, firstItems, secondItems);
        // The tab row stays invisible until ShowChannelViewTask runs from the
        // queue after this method returns, selects the group and shows it.
        localMoliMineChannelView.tabView.setVisibility(View.INVISIBLE);
        localMoliMineChannelView.tabView.setItems(localArrayList);
        localMoliMineChannelView.tabView.post(new ShowChannelViewTask(this));
        // The reload has applied every pending change.
        if (localMoliMineChannelView.needsRefresh)
        {
            localMoliMineChannelView.needsRefresh = false;
            localMoliMineChannelView.favoriteChanged = false;
            localMoliMineChannelView.feedFavoriteChanged = false;
            localMoliMineChannelView.historyChanged = false;
        }
        // Reset to -1 after use, so a saved group is applied only once.
        localMoliMineChannelView.savedGroup = -1;
        localMoliMineChannelView.stopLoading();
    }
}
