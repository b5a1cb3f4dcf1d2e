/*
 * Runnable that hides the loading popup through the activity hosting the history view; the view's
 * context must be an MRBaseActivity, or the cast fails.
 */
package com.jalronor.android.view;

import com.jalronor.android.activity.MRBaseActivity;

final class ActivityHideMenuTask
    implements Runnable
{
    final PlayHistoryView historyView;

    ActivityHideMenuTask(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    public final void run()
    {
        ((MRBaseActivity)historyView.getContext()).dismissLoadingPopup();
    }
}
