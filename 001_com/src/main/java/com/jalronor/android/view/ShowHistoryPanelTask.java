package com.jalronor.android.view;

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
     * Selects the first row and shows the list. Focus moves to the list only if the tab row
     * currently holds it.
     */
    public final void run()
    {
        historyView.historyList.selectPosition(0);
        historyView.historyList.setVisibility(0);
        if (historyView.tabView.isFocused())
            historyView.historyList.requestFocus();
        // The focus frame is created once, 82 by 82 scaled units, and starts hidden.
        if (historyView.focusFrame == null)
        {
            historyView.focusFrame = new RelativeLayout(historyView.getContext());
            historyView.focusFrame.setBackgroundResource(2130837609);
            historyView.focusFrame.setVisibility(4);
            historyView.rootLayout.addView(historyView.focusFrame, DisplayUtil.scaleSize(82), DisplayUtil.scaleSize(82));
            historyView.historyList.setFocusFrame(historyView.focusFrame);
        }
    }
}
