package com.jalronor.android.view;

import java.util.ArrayList;

final class UpdateHistoryUiTask
    implements Runnable
{
    final ArrayList feeds;
    final PlayHistoryView historyView;

    UpdateHistoryUiTask(PlayHistoryView paramPlayHistoryView, ArrayList paramArrayList)
    {
        historyView = paramPlayHistoryView;
        feeds = paramArrayList;
    }

    public final void run()
    {
        // Old rows are cleared before the title and the new data are set.
        if (historyView.adapter != null)
            historyView.adapter.setData((ArrayList)null);
        // The title follows the mode. Only 26 and 14 set an icon; 30 keeps the previous one, and
        // other modes leave the title as it was.
        if (historyView.mode == 26)
        {
            historyView.titleText.setText(historyView.titleText.getContext().getResources().getString(2131362259));
            historyView.titleIcon.setBackgroundResource(2130837550);
            historyView.titleLayout.setVisibility(0);
        }
        else if (historyView.mode == 14)
        {
            historyView.titleText.setText(historyView.titleText.getContext().getResources().getString(2131361850));
            historyView.titleIcon.setBackgroundResource(2130837549);
            historyView.titleLayout.setVisibility(0);
        }
        else if (historyView.mode == 30)
        {
            historyView.titleText.setText(historyView.titleText.getContext().getResources().getString(2131362284));
            historyView.titleLayout.setVisibility(0);
        }
        // Null and empty lists are treated the same.
        if ((feeds != null) && (feeds.size() != 0))
        {
            historyView.emptyView.setVisibility(8);
            historyView.emptyFavoritePanel.setVisibility(8);
            historyView.adapter.setData(feeds);
            PlayHistoryView.access$7100(historyView);
        }
        else if (historyView.mode == 26)
        {
            // In mode 26 with no feeds, the recommend button frame becomes the focus frame and the
            // button takes focus.
            historyView.emptyFavoritePanel.setVisibility(0);
            historyView.focusFrame = historyView.recommendButtonFrame;
            historyView.notifyFocusRect(historyView.recommendButton);
            historyView.recommendButton.requestFocus();
        }
        else
        {
            // Other modes show the plain empty view and give focus to the list.
            historyView.emptyView.setVisibility(0);
            historyView.historyList.requestFocus();
        }
        // needsRefresh is checked only after the data or empty state has been applied.
        if (historyView.needsRefresh)
            PlayHistoryView.access$7300(historyView);
    }
}
