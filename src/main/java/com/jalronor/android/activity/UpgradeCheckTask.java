/*
 * Background startup checks that are skipped once the activity is destroyed. In order, they reset
 * "config_upgrade_next" to false, refresh settings, fetch IP info, check native libs, request an
 * image cache path, and send ad logs. Finally, a recorded exception is reported.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.ExceptionReporter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.config.AppConfig;

final class UpgradeCheckTask
  implements Runnable
{
  final StartupTask startupTask;

  UpgradeCheckTask(StartupTask paramStartupTask)
  {
    this.startupTask = paramStartupTask;
  }

  @Override
  public final void run()
  {
    if (this.startupTask.activity.isActivityDestroyed())
      return;
    AppConfig.setConfig("config_upgrade_next", String.valueOf(false));
    AppConfig.refreshSettings(true);
    AppConfig.fetchIpInfo();
    NativeLibManager.checkUpdate();
    CacheManager.getCachePath("test", CacheType.Image);
    MoliLogHelper.sendAdLogs();
    // The report is sent only when an exception was recorded and an ExceptionReporter instance
    // exists.
    if (AppConfig.getHasException())
    {
      ExceptionReporter localExceptionReporter = ExceptionReporter.getInstance();
      if (localExceptionReporter != null)
        localExceptionReporter.report(AppConfig.getExceptionString(), Utility.getContext());
    }
  }
}
