/*
 * Forwards focus changes of a ChannelEmptyView to its callback. Gaining focus calls onFocusGained,
 * losing it calls onFocusLost, and nothing happens while callback is null.
 */
package com.jalronor.android.view;

import android.view.View;

final class ChannelEmptyFocusListener implements View.OnFocusChangeListener {
	final ChannelEmptyView view;

	ChannelEmptyFocusListener(ChannelEmptyView emptyView) {
		this.view = emptyView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (this.view.callback == null) {
			return;
		}
		if (hasFocus) {
			this.view.callback.onFocusGained();
		} else {
			this.view.callback.onFocusLost();
		}
	}
}
