/*
 * Records a hide statistic tagged keyright, then reports event 2 with the view and false to the
 * view's listener if one is set. The statistic is hide_myfav when the current index is 2,
 * otherwise hide_feedlist.
 */
package com.jalronor.android.view;

import com.jalronor.android.MoliStatHelper;

final class ChannelHideRunnable implements Runnable {
	final ChannelScrollView view;

	ChannelHideRunnable(ChannelScrollView channelScrollView) {
		this.view = channelScrollView;
	}

	@Override
	public final void run() {
		if (this.view.getCurrentIndex() == 2) {
			MoliStatHelper.recordAction("hide_myfav", "keyright");
		} else {
			MoliStatHelper.recordAction("hide_feedlist", "keyright");
		}
		if (this.view.getListener() == null) {
			return;
		}
		this.view.getListener().onViewEvent(2, this.view, false);
	}
}
