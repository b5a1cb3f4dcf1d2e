package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class HistoryModeTask
    implements Runnable
{
    final PlayHistoryView historyView;

    HistoryModeTask(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    /**
     * Mode 26 loads the history and the random feed for the empty panel, 14 the favorite feeds
     * and 30 the feeds from the server. Any other mode does nothing; these are the same mode codes
     * UpdateHistoryUiTask uses.
     */
    public final void run()
    {
        if (historyView.mode == 26)
        {
            historyView.loadHistory();
            Utility.runInBackground(new EmptyFeedLoadTask(historyView));
        }
        else if (historyView.mode == 14)
        {
            historyView.loadFavorites();
        }
        else if (historyView.mode == 30)
        {
            historyView.loadFollows();
        }
    }
}
