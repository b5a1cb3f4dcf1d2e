/*
 * Handles screen broadcasts by passing the intent's action to AppTrackerRunnable on a new thread,
 * so plugin reporting runs off the thread that delivers the broadcast.
 */
package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

    final CommonService service;

    ScreenStateReceiver(CommonService commonservice) {
        this.service = commonservice;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        new Thread(new AppTrackerRunnable(this, action)).start();
    }
}
