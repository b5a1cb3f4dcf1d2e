/*
 * Appends the favorites page for a PlayListLoader, then runs its completion, or broadcasts a play
 * list change if loadMoreThen already ran it. Finally it frees the pending key.
 */
package com.jalronor.android.feed;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.FVideoPage;

final class PageAddRunnable implements Runnable {
	final PlayListLoader loader;
	final FVideoPage page;

	PageAddRunnable(PlayListLoader loader, FVideoPage videoPage) {
		this.loader = loader;
		this.page = videoPage;
	}

	@Override
	public final void run() {
		this.loader.playList.pages.add(this.page);
		if (!this.loader.notifyChanged) {
			this.loader.onComplete.run();
		} else {
			ObserverManager.getInstance().notify("notify_fvideoplaylist_changed", null, null);
		}

		this.loader.playList.pendingLoads.remove(this.loader.pendingKey);
	}
}
