/*
 * Shows the current connection as a level on a signal icon. startMonitoring reads the status once
 * and registers a NetworkChangeReceiver for connectivity and Wi-Fi RSSI broadcasts. Each level is
 * posted to the UI queue through SignalIconTask, and stopMonitoring or detaching unregisters the
 * receiver.
 */
package com.jalronor.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.net.util.Reachability.NetworkStatus;
import com.jalronor.android.R;

public class NetworkStatusView extends LinearLayout {
    ImageView signalIcon;
    private BroadcastReceiver receiver;
    /**
     * refreshStatus posts these same values as literals for Ethernet, mobile, no network and
     * unknown; Wi-Fi posts the level from Reachability.getWifiSignalLevel instead.
     */
    private final int ethernetLevel = 1;
    private final int wwanLevel = 2;
    private final int noneLevel = 3;
    private final int unknownLevel = 4;

    public NetworkStatusView(Context context) {
        super(context);
    }

    public NetworkStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void postIconLevel(int level) {
        Context context = getContext();
        if (context != null) {
            // The level is applied in a posted SignalIconTask, so the icon changes on the view's
            // UI thread after the current message.
            post(new SignalIconTask(this, level));
        }
    }

    private void unregister() {
        if (this.receiver != null) {
            Context context = getContext();
            if (context != null) {
                // unregisterReceiver throws when the receiver is not registered. That exception is
                // swallowed and the receiver kept, so a later call tries again.
                try {
                    context.unregisterReceiver(this.receiver);
                    this.receiver = null;
                } catch (Exception e) {
                }
            }
        }
    }

    final void refreshStatus() {
        // A status that matches no branch posts nothing, and the icon keeps its level.
        NetworkStatus status = Reachability.getNetworkStatus();
        if (status == NetworkStatus.Ethernet) {
            postIconLevel(1);
        } else if (status == NetworkStatus.None) {
            postIconLevel(3);
        } else if (status == NetworkStatus.WWAN) {
            postIconLevel(2);
        } else if (status == NetworkStatus.WiFi) {
            postIconLevel(Reachability.getWifiSignalLevel(getContext()));
        } else if (status == NetworkStatus.Unknown) {
            postIconLevel(4);
        }
    }

    public final void startMonitoring() {
        refreshStatus();
        Context context = getContext();
        if (context != null) {
            // The receiver is created once and reused for later registrations.
            if (this.receiver == null) {
                this.receiver = new NetworkChangeReceiver(this);
            }
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.RSSI_CHANGED");
            // Registration failures are swallowed, leaving the icon at the level posted above.
            try {
                context.registerReceiver(this.receiver, filter);
            } catch (Exception e) {
            }
        }
    }

    public final void stopMonitoring() {
        unregister();
    }

    public final void startMonitor() {
        // Same as startMonitoring; stopMonitor likewise forwards to stopMonitoring.
        startMonitoring();
    }

    public final void stopMonitor() {
        stopMonitoring();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach even if stopMonitoring was not called.
        unregister();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        this.signalIcon = (ImageView) findViewById(R.id.network_signal);
        super.onFinishInflate();
    }
}
