/*
 * On a failed first-page load, runs the loader's completion unless loadMoreThen already ran it. It
 * then frees the pending key.
 */
package com.jalronor.android.feed;

final class LoadFailedRunnable implements Runnable {
	final PageLoadCallback callback;

	LoadFailedRunnable(PageLoadCallback pageLoadCallback) {
		this.callback = pageLoadCallback;
	}

	@Override
	public final void run() {
		if (!this.callback.loader.notifyChanged) {
			this.callback.loader.onComplete.run();
		}

		this.callback.loader.playList.pendingLoads.remove(this.callback.loader.pendingKey);
	}
}
