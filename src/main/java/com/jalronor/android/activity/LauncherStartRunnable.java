/*
 * Turns the launcher's incoming intent into a start of HomeActivity: it waits while a screen is
 * finishing, merges link query parameters into the extras, works out which app launched it, stores
 * that in globals and the app session, then starts the home screen and closes itself.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.context.BaseAppContext;
import com.belnovio.android.model.AppInvoke;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.UUID;

final class LauncherStartRunnable implements Runnable {
    final LauncherActivity launcherActivity;

    LauncherStartRunnable(LauncherActivity activity) {
        this.launcherActivity = activity;
    }

    @Override
    public final void run() {
        // While a context is finishing, launchRunnable is posted again after 10 ms and this run
        // stops.
        if (Utility.hasContextFinishing()) {
            Utility.postInUIThread(launcherActivity.launchRunnable, 10L);
            return;
        }

        String action = launcherActivity.getIntent().getAction();
        Bundle extras = launcherActivity.getIntent().getExtras();
        String dataUri = launcherActivity.getIntent().getDataString();

        // For a VIEW intent with a data URI, each query parameter is stored as a string extra
        // under the key from mapLaunchParamKey; a parse failure keeps whatever was copied before
        // it.
        if ("android.intent.action.VIEW".equals(action) && !Utility.stringIsEmpty(dataUri)) {
            if (extras == null) {
                extras = new Bundle();
            }
            try {
                Uri uri = Uri.parse(dataUri);
                for (String param : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(param);
                    extras.putString(LauncherActivity.mapLaunchParamKey(param), value);
                }
            } catch (Throwable t) {
            }
        }

        try {
            ArrayList list = new ArrayList(Utility.getContextList());
            // With a non-empty Utility.getContextList and no extras to hand over, the launcher
            // closes without starting anything; an exception here falls through to a normal start.
            if (list.size() > 0 && (extras == null || extras.isEmpty())) {
                launcherActivity.finish();
                return;
            }
        } catch (Exception e) {
        }

        Intent intent = new Intent(launcherActivity, HomeActivity.class);
        String launcherApp = "self";
        // launcherApp stays "self" unless the extras name another app under "appName"; any other
        // name also marks the home intent with isRoot 1.
        if (extras != null && !extras.isEmpty()) {
            intent.putExtras(extras);
            launcherApp = extras.getString("appName");
        }
        if (Utility.stringIsEmpty(launcherApp)) {
            launcherApp = "self";
        }
        if (!"self".equals(launcherApp)) {
            intent.putExtra("isRoot", 1);
        }

        // Both globals are written before restoreRunnable runs a few lines below.
        Utility.SESSIONID_APP = UUID.randomUUID().toString();
        Utility.LAUNCHER_APP = launcherApp;

        launcherActivity.restoreRunnable.run();
        // Another app's launch is kept in the app's session (who it is, its callback, whether
        // quitting asks first), which also reports it.
        BaseAppContext session = BaseAppContext.getAppContext();
        // A self launch stores null as AppInvoke, clearing any earlier value; the analytics event
        // is posted only for a self launch or when there is no session.
        if (session != null)
            session.setContextValue("AppInvoke", "self".equals(launcherApp) ? null : new AppInvoke(extras));
        if (session == null || "self".equals(launcherApp))
            Utility.postInUIThread(new LaunchAnalyticsRunnable(this, launcherApp), 500L);

        intent.putExtra("launch", 1);
        launcherActivity.startActivity(intent);
        launcherActivity.finish();
    }
}
