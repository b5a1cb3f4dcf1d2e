/*
 * A posted task whose only effect is a toast of the data_network_unavailable string resource.
 */
package com.jalronor.android.view;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;

/** The network is up but can't reach the server: the user is told. */
final class NetworkTipTask implements Runnable {
	final FVideoChannelPlayerView view;

	NetworkTipTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		DisplayUtil.showToast(R.string.data_network_unavailable);
	}
}
