/*
 * Runnable that reveals the history list at its first row and builds its focus indicator the first
 * time it is needed.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.DisplayUtil;

final class ShowHistoryPanelTask
    implements Runnable
{
    final PlayHistoryView historyView;

    ShowHistoryPanelTask(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    /**
     * Selects the first row and shows the list. Focus moves to the list only if the temporary
     * focus view currently holds it.
     */
    public final void run()
    {
        historyView.recyclerView.setSelectedPosition(0);
        historyView.recyclerView.setVisibility(View.VISIBLE);
        if (historyView.tempFocusView.isFocused())
            historyView.recyclerView.requestFocus();
        // The indicator is created only once, as an invisible 82x82 scaled frame added to the root
        // layout and handed to the list. If UpdateHistoryUiTask has already set containerLayout to
        // the footer, no new frame is built.
        if (historyView.containerLayout == null)
        {
            historyView.containerLayout = new RelativeLayout(historyView.getContext());
            historyView.containerLayout.setBackgroundResource(2130837609);
            historyView.containerLayout.setVisibility(View.INVISIBLE);
            historyView.rootLayout.addView(historyView.containerLayout, DisplayUtil.scaleSize(82), DisplayUtil.scaleSize(82));
            historyView.recyclerView.setIndicatorView(historyView.containerLayout);
        }
    }
}
