/*
 * Item listener for the history grid that opens the clicked feed by sending event 29 and records a
 * "click_history" action. A favorites feed with no favorites saved shows a toast instead, so an
 * empty favorites page is never opened.
 */
package com.jalronor.android.view;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

final class HistoryItemClickListener
    implements ItemIndexListener
{
    final PlayHistoryView historyView;

    HistoryItemClickListener(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    public final void onItemIndex(int paramInt)
    {
        // An index the adapter returns no feed for is ignored.
        FVideoFeed localFVideoFeed = historyView.adapter.getFeed(paramInt);
        if (localFVideoFeed != null)
        {
            if ((localFVideoFeed.isFavoriteFeed()) && (FVideoFavorite.isEmpty()))
            {
                // The toast needs a context; when the view has none, the click does nothing.
                if (historyView.getContext() != null)
                    DisplayUtil.showToast(historyView.getContext(), historyView.getContext().getString(2131362264));
            }
            else
            {
                // The statistic is recorded before the listener check, so a click is counted even
                // with no listener attached.
                MoliStatHelper.recordAction("click_history", localFVideoFeed.getId());
                if (historyView.listener != null)
                    historyView.listener.onViewEvent(29, historyView, localFVideoFeed);
            }
        }
    }
}
