/*
 * Carries a text captured at construction and, when run, sets it on the status view's timeView,
 * which is read only at run time.
 */
package com.jalronor.android.view;

final class TopStatusTextTask
    implements Runnable
{
    final String text;
    final TopStatusView statusView;

    TopStatusTextTask(TopStatusView paramTopStatusView, String paramString)
    {
        statusView = paramTopStatusView;
        text = paramString;
    }

    public final void run()
    {
        // Does nothing when timeView is null.
        if (statusView.timeView != null)
            statusView.timeView.setText(text);
    }
}
