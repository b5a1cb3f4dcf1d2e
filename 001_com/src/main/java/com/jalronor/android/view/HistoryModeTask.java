package com.jalronor.android.view;

final class HistoryModeTask
    implements Runnable
{
    final PlayHistoryView historyView;

    HistoryModeTask(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    /**
     * Mode 26 runs two access calls, while 14 and 30 run one each. Any other mode does nothing;
     * these are the same mode codes UpdateHistoryUiTask uses.
     */
    public final void run()
    {
        if (historyView.mode == 26)
        {
            PlayHistoryView.access$6100(historyView);
            PlayHistoryView.access$6200(historyView);
        }
        else if (historyView.mode == 14)
        {
            PlayHistoryView.access$6300(historyView);
        }
        else if (historyView.mode == 30)
        {
            PlayHistoryView.access$6400(historyView);
        }
    }
}
