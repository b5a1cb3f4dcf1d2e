/*
 * Runnable that shows the loading popup through the activity hosting the history view; the view's
 * context must be an MRBaseActivity, or the cast fails.
 */
package com.jalronor.android.view;

import com.jalronor.android.activity.MRBaseActivity;

final class ActivityShowMenuTask
    implements Runnable
{
    final PlayHistoryView historyView;

    ActivityShowMenuTask(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    public final void run()
    {
        ((MRBaseActivity)historyView.getContext()).showLoadingPopupSafely();
    }
}
