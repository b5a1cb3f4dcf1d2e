package com.jalronor.android;

import com.belnovio.android.common.BaseContentProvider;

final class DefaultProviderInitTask implements Runnable {
    final NetworkStatusChangeBroadcastReceiver receiver;

    DefaultProviderInitTask(NetworkStatusChangeBroadcastReceiver networkstatuschangebroadcastreceiver) {
        receiver = networkstatuschangebroadcastreceiver;
    }

    @Override
    public final void run() {
        // Creates the shared provider on first use. The cast below throws ClassCastException if
        // Default holds a different provider type.
        if (BaseContentProvider.Default == null) {
            BaseContentProvider.Default = new AppServiceProvider();
        }
        ((AppServiceProvider)BaseContentProvider.Default).refresh();
    }
}
