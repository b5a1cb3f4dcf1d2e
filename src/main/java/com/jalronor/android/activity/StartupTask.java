/*
 * Runs startup work only while the activity is not destroyed. It initializes DisplayUtil, starts
 * UpgradeCheckTask asynchronously, and then runs the optional callback and CacheCleaner.cleanUp.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheCleaner;
import com.jalronor.android.DisplayUtil;

final class StartupTask implements Runnable
{
    final MRBaseActivity activity;
    final Runnable callback;

    StartupTask(MRBaseActivity paramMRBaseActivity, Runnable paramRunnable)
    {
        this.activity = paramMRBaseActivity;
        this.callback = paramRunnable;
    }

    @Override
    public final void run()
    {
        if (!this.activity.isActivityDestroyed())
        {
            DisplayUtil.init();
            Utility.runInBackgroundAsync(new UpgradeCheckTask(this));
            // Destruction is checked again after init and the async start, so that a destroyed
            // activity gets neither the callback nor cleanup.
            if (!this.activity.isActivityDestroyed())
            {
                if (this.callback != null)
                    this.callback.run();
                CacheCleaner.cleanUp();
            }
        }
    }
}
