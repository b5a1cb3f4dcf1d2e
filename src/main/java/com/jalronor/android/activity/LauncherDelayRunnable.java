/*
 * Records the launch statistic once the display is ready and then finishes the launch; with no
 * launching app set the run does nothing.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.config.AppConfig;

final class LauncherDelayRunnable implements Runnable {
    final LauncherActivity launcherActivity;

    LauncherDelayRunnable(LauncherActivity activity) {
        this.launcherActivity = activity;
    }

    @Override
    public final void run() {
        if (!Utility.stringIsEmpty(Utility.LAUNCHER_APP)) {
            if (!DisplayUtil.isReady()) {
                // not ready yet, try again later
                Utility.postInUIThread(launcherActivity.restoreRunnable, 1000L);
            } else {
                // A first launch by a new user adds the suffix "New" to the recorded name, so
                // "self" is recorded as "selfNew".
                if (LauncherActivity.isFirstLaunch && AppConfig.isNewUser()) {
                    MoliStatHelper.recordAction("launch", Utility.LAUNCHER_APP + "New");
                } else {
                    MoliStatHelper.recordAction("launch", Utility.LAUNCHER_APP);
                }
                LauncherActivity.finishLaunch();
            }
        }
    }
}
