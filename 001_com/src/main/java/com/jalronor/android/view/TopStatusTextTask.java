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
        // Does nothing when statusText is null.
        if (statusView.statusText != null)
            statusView.statusText.setText(text);
    }
}
