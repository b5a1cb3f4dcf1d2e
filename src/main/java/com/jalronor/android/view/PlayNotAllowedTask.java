/*
 * A posted task whose only effect is the play_space_clean toast.
 */
package com.jalronor.android.view;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;

/** A video can't start without room to cache it: the user is told. */
final class PlayNotAllowedTask implements Runnable {
	final FVideoChannelPlayerView view;

	PlayNotAllowedTask(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		DisplayUtil.showToast(R.string.play_space_clean);
	}
}
