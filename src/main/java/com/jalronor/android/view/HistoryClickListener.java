/*
 * Click listener that opens the random feed chosen by RandomFeedCallback, sending event 29, the
 * same event an item click sends.
 */
package com.jalronor.android.view;

import android.view.View;

final class HistoryClickListener
    implements View.OnClickListener
{
    final PlayHistoryView historyView;

    HistoryClickListener(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    public final void onClick(View paramView)
    {
        // Before the random feed has loaded, or with no listener attached, a click does nothing.
        if ((historyView.randomFeed != null) && (historyView.listener != null))
            historyView.listener.onViewEvent(29, historyView, historyView.randomFeed);
    }
}
