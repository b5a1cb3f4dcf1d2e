/*
 * Runnable that fills the history view for its current mode with the feeds it was given. It clears
 * the adapter and sets the title, plus the header image for modes 26 and 14. It then shows the
 * feeds, or an empty state: in mode 26 the focus button inside a visible bottom view, otherwise
 * the empty view with focus on the list.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.RelativeLayout;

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
        // Clearing the adapter first means a list left over from an earlier mode is never shown
        // under the new title.
        if (historyView.adapter != null)
            historyView.adapter.setItems((ArrayList)null);
        // Modes 26, 14 and 30 match those in HistoryModeTask; any other mode keeps the previous
        // title and header.
        if (historyView.mode == 26)
        {
            historyView.titleView.setText(historyView.titleView.getContext().getResources().getString(2131362259));
            historyView.headerImage.setBackgroundResource(2130837550);
            historyView.titleView.setVisibility(View.VISIBLE);
        }
        else if (historyView.mode == 14)
        {
            historyView.titleView.setText(historyView.titleView.getContext().getResources().getString(2131361850));
            historyView.headerImage.setBackgroundResource(2130837549);
            historyView.titleView.setVisibility(View.VISIBLE);
        }
        else if (historyView.mode == 30)
        {
            // Mode 30 sets no header image, so the one from an earlier mode stays in place.
            historyView.titleView.setText(historyView.titleView.getContext().getResources().getString(2131362284));
            historyView.titleView.setVisibility(View.VISIBLE);
        }
        // A null list and an empty list are handled the same way.
        if ((feeds != null) && (feeds.size() != 0))
        {
            historyView.emptyView.setVisibility(View.GONE);
            historyView.bottomView.setVisibility(View.GONE);
            historyView.adapter.setItems(feeds);
            historyView.hideList();
        }
        else if (historyView.mode == 26)
        {
            // In mode 26 with no feeds, the focus button's frame (the grid footer) becomes the focus
            // frame and the button takes focus.
            historyView.bottomView.setVisibility(View.VISIBLE);
            // Once containerLayout holds the footer, ShowHistoryPanelTask sees it is not null and
            // builds no separate indicator frame; the cast requires the footer to be a
            // RelativeLayout.
            historyView.containerLayout = (RelativeLayout) historyView.footerView;
            historyView.notifyFocusRect(historyView.focusButton);
            historyView.focusButton.requestFocus();
        }
        else
        {
            historyView.emptyView.setVisibility(View.VISIBLE);
            historyView.recyclerView.requestFocus();
        }
        // The data just shown satisfies a pending refresh, so the flag is cleared only after the
        // data or empty state has been applied.
        if (historyView.needRefresh)
            historyView.needRefresh = false;
    }
}
