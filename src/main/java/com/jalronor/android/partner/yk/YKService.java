package com.jalronor.android.partner.yk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belnovio.android.util.Utility;

public class YKService extends Service {
    String logUrl = null;
    String logUrlArg = null;
    int stateCode = 0;
    String pendingUrl = null;
    String playUrl = null;
    String errorMessage = null;
    String extraInfo = null;
    boolean started = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        Utility.LogD("YK", "YKService onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Utility.getContext().getPackageName()+".intent.action.YKPlugin");
        registerReceiver(pluginReceiver, filter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Utility.LogD("YK", "YKService onDestroy");
        // Stays paired with the registration in onCreate, since unregistering an unregistered
        // receiver throws.
        unregisterReceiver(pluginReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utility.LogD("YK", "YKService onStartCommand");
        logUrl = intent.getStringExtra("logUrl");
        logUrlArg = intent.getStringExtra("logUrlArg");
        String pluginUrl = intent.getStringExtra("pluginUrl");
        YKPluginManager.getInstance().loadPlugin(pluginUrl);
        // START_NOT_STICKY keeps the system from restarting this service with a null intent, which
        // the extra reads above would not survive.
        return START_NOT_STICKY;
    }

    /**
     * Built at construction, so it exists before onCreate registers it.
     */
    private BroadcastReceiver pluginReceiver = new YKPluginReceiver(this);
}
