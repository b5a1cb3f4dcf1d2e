package com.jalronor.android;

import com.jalronor.android.config.AppConfig;

final class AppStartupTask implements Runnable {
    final NetworkStatusChangeBroadcastReceiver receiver;

    AppStartupTask(NetworkStatusChangeBroadcastReceiver networkstatuschangebroadcastreceiver) {
        receiver = networkstatuschangebroadcastreceiver;
    }

    @Override
    public final void run() {
        // Sends pending ad logs, flushes stats and logs, then fetches IP info, all in this one
        // task.
        MoliLogHelper.sendAdLogs();
        MoliStatHelper.flush(true);
        MoliLogHelper.flush();
        AppConfig.fetchIpInfo();
    }
}
