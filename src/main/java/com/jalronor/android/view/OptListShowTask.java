/*
 * Runnable that tells the option list's listener the list is shown; with no listener it does
 * nothing.
 */
package com.jalronor.android.view;

final class OptListShowTask
    implements Runnable
{
    final OptListView optListView;

    OptListShowTask(OptListView paramOptListView)
    {
        optListView = paramOptListView;
    }

    public final void run()
    {
        if (optListView.listener != null)
            optListView.listener.onOptShown(optListView);
    }
}
