package com.jalronor.android;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

final class AliveEventReporter implements Runnable {
    @Override
    public final void run() {
        // Sends an "Alive" analytics event tagged with the app type name.
        HashMap hashmap = new HashMap();
        hashmap.put("appType", Utility.getAppType().name());
        AnalyticsHelper.onEvent(Utility.getCurrentContext(), "Alive", hashmap);
    }
}
