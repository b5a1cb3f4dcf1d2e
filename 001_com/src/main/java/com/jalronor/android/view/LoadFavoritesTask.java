package com.jalronor.android.view;

import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;

/**
 * Applies loaded favorites data (a page and two item lists) to the channel view held by the given
 * ChannelFavoriteLoadTask.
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
        loadTask.channelView.dataLoaded = true;
        MoliMineChannelView localMoliMineChannelView = loadTask.channelView;
        int i;
        // A saved option index is reused only when restoring and it is not -1, the marker for
        // "none saved"; otherwise option 1 is selected.
        if ((loadTask.channelView.restoreState) && (loadTask.channelView.savedOptionIndex != -1))
            i = loadTask.channelView.savedOptionIndex;
        else
            i = 1;
        localMoliMineChannelView.selectedOptionIndex = i;
        // The four tab labels in this order; selectedOptionIndex indexes into this list.
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(loadTask.channelView.getContext().getResources().getString(2131362280));
        localArrayList.add(loadTask.channelView.getContext().getResources().getString(2131362283));
        localArrayList.add(loadTask.channelView.getContext().getResources().getString(2131361850));
        localArrayList.add(loadTask.channelView.getContext().getResources().getString(2131362259));
        // The content view is cleared unless restoring with saved option 0.
        if ((!loadTask.channelView.restoreState) || (loadTask.channelView.savedOptionIndex != 0))
            loadTask.channelView.contentView.load(null);
        loadTask.channelView.favoriteFeed = new FVideoFeed(FVideoFeed.ID_FAVORITE, loadTask.channelView.getContext().getString(2131362263), null);
        loadTask.channelView.videoListView.updateFeed(loadTask.channelView.favoriteFeed);
        if (loadTask.channelView.restoreState)
            loadTask.channelView.videoListView.loadVideo(page, loadTask.channelView.savedPageState, firstItems, loadTask.channelView.savedFirstState, secondItems, loadTask.channelView.savedSecondState, loadTask.channelView.savedOptionIndex);
        else
            loadTask.channelView.videoListView.loadVideo(page, firstItems, secondItems);
        // The tab row stays invisible (4 is INVISIBLE) until ShowChannelViewTask runs from the
        // queue after this method returns, selects the option and shows it.
        loadTask.channelView.optionTabView.setVisibility(4);
        loadTask.channelView.optionTabView.updateOptions(localArrayList);
        loadTask.channelView.optionTabView.post(new ShowChannelViewTask(this));
        if (loadTask.channelView.restoreState)
        {
            MoliMineChannelView.access$7700(loadTask.channelView);
            MoliMineChannelView.access$7800(loadTask.channelView);
            MoliMineChannelView.access$7900(loadTask.channelView);
            MoliMineChannelView.access$8000(loadTask.channelView);
        }
        // Reset to -1 after use, so a saved index is applied only once.
        loadTask.channelView.savedOptionIndex = -1;
        loadTask.channelView.onLoadFinished();
    }
}
