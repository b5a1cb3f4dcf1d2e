/*
 * Click bridge that passes each clicked view to the history view's notifyFocusRect, the same call
 * UpdateHistoryUiTask makes for the focus button.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.view.widget.ViewClickListener;

final class HistoryViewClickAdapter
    implements ViewClickListener
{
    final PlayHistoryView historyView;

    HistoryViewClickAdapter(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    public final void onViewClicked(View paramView)
    {
        historyView.notifyFocusRect(paramView);
    }
}
