/*
 * Runnable that BaseAppContext posts with a 30-second delay; it calls onAppPause.
 */
package com.belnovio.android.context;

final class AppPauseRunnable implements Runnable
{
    final BaseAppContext app;

    AppPauseRunnable(final BaseAppContext instance)
    {
        app = instance;
    }

    public final void run()
    {
        app.onAppPause();
    }
}
