/*
 * A broadcast receiver that does no filtering of its own: every intent it gets, whatever its
 * action, refreshes the status view.
 */
package com.jalronor.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity and Wi-Fi signal broadcasts make the status view read the network state again.
 */
final class NetworkChangeReceiver
    extends BroadcastReceiver
{
    final NetworkStatusView statusView;

    NetworkChangeReceiver(NetworkStatusView paramNetworkStatusView)
    {
        statusView = paramNetworkStatusView;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // onReceive is called on the main thread by default, so the view is updated directly.
        statusView.refreshStatus();
    }
}
