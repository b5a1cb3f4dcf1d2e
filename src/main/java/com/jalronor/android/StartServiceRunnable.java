/*
 * Starts CommonService from the application context on the UI thread; CheckRefreshThread posts it
 * when no service instance exists.
 */
package com.jalronor.android;

import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;

final class StartServiceRunnable implements Runnable {

    final CheckRefreshThread refreshThread;

    StartServiceRunnable(CheckRefreshThread checkrefreshthread) {
        this.refreshThread = checkrefreshthread;
    }

    public final void run() {
        Context context = Utility.getContext();
        if (context != null) {
            try {
                // Any failure is swallowed; the refresh thread finds no instance on its next pass
                // and posts this again.
                context.startService(new Intent(context, CommonService.class));
            } catch (Throwable throwable) {}
        }
    }
}
