/*
 * Timer task that notices a change in Calendar.DAY_OF_WEEK since the last day it saw. On a change
 * it calls the data plugin's "apptracker" with code 1 and then code 2, passing the session start
 * date and device flag, and on Duokan devices it also sends an AppStart report.
 */
package com.jalronor.android;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.report.ReportEvent;
import com.belnovio.android.report.ReportManager;
import com.jalronor.android.config.AppConfig;

import java.util.Calendar;
import java.util.TimerTask;

final class WeekdayTimerTask extends TimerTask {
    final CommonService service;
    private int lastWeekday;

    WeekdayTimerTask(CommonService commonservice) {
        this.service = commonservice;
        // The day is captured at construction, so runs on that same day do nothing.
        this.lastWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public final void run() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // For example, stored 3 (Tuesday) and current 4 (Wednesday) differ, so the reports are
        // sent once.
        if (this.lastWeekday != dayOfWeek) {
            try {
                IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
                if (dataPlugin != null && dataPlugin.hasMethod("apptracker")) {
                    dataPlugin.callMethod("apptracker", new Object[] { 1, AppTracker.getStartDate(), AppConfig.isDuokanDevice() });
                    dataPlugin.callMethod("apptracker", new Object[] { 2, AppTracker.getStartDate(), AppConfig.isDuokanDevice() });
                    if (AppConfig.isDuokanDevice()) {
                        ReportManager.getInstance().report(1, "xm", ReportEvent.AppStart, null, null, AppConfig.getArguments());
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The day is updated even when the plugin call threw, so a failed day is not retried.
            this.lastWeekday = dayOfWeek;
        }
    }
}
