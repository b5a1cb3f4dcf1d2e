/*
 * A runnable that reloads from page 0 only while no page is held, so a retry that comes after a
 * success does nothing.
 */
package com.jalronor.android.view;

/** Asks again for the first page of the nav shown, after it could not be had. */
final class RetryLoadTask implements Runnable {
	final FVideoChannelListView view;

	RetryLoadTask(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.pages.isEmpty())
			view.reload(0, false);
	}
}
