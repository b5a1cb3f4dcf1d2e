/*
 * Runnable that tells the option list's listener that the list was dismissed.
 */
package com.jalronor.android.view;

final class OptListDispatchTask
    implements Runnable
{
    final OptListView optListView;

    OptListDispatchTask(OptListView paramOptListView)
    {
        optListView = paramOptListView;
    }

    public final void run()
    {
        if (optListView.listener != null)
            try
            {
                // Runtime exceptions and NoClassDefFoundError from the listener are printed and
                // swallowed, so a failing listener does not escape the posted task; other Errors
                // still propagate.
                optListView.listener.onOptDismiss(optListView);
            }
            catch (NoClassDefFoundError localNoClassDefFoundError)
            {
                localNoClassDefFoundError.printStackTrace();
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
    }
}
