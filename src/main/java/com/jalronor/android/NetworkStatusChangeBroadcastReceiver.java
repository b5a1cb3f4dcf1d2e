/*
 * Broadcasts that arrive without a real network, such as a disconnect, do nothing. Otherwise the
 * provider task is posted to the UI thread and the start-up task to a background thread, each
 * given this receiver.
 */
package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;

/**
 * Connectivity changes (declared in the manifest): once a network is up, the shared provider is
 * set up or refreshed, and the logs and stats kept while offline are sent and the ip info fetched.
 */
public class NetworkStatusChangeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Utility.checkRealNetwork())
			return;
		Utility.runInUIThread(new DefaultProviderInitTask(this));
		Utility.runInBackgroundAsync(new AppStartupTask(this));
	}
}
