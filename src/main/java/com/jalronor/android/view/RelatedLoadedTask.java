/*
 * A UI-thread task that puts a related page into the related adapter while its key is still among
 * requestedKeys.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideoPage;

/** Shows the related videos while they are still the ones asked for. */
final class RelatedLoadedTask implements Runnable {
	final FVideoChannelPlayerView view;
	final String key;
	final FVideoPage page;

	RelatedLoadedTask(FVideoChannelPlayerView view, String key, FVideoPage page) {
		this.view = view;
		this.key = key;
		this.page = page;
	}

	@Override
	public final void run() {
		// A key that is no longer requested marks the answer as stale, and it is dropped.
		if (view.requestedKeys.contains(key))
			view.relatedAdapter.setItems(page.getItems());
	}
}
