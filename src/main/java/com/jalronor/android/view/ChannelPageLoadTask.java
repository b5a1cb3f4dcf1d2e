/*
 * Fetches one page of the current nav's videos, starting at pos, and posts it to the view under
 * key.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.FVideoPage;

/** Fetches a page of the channel's videos under the nav shown (null when it can't be had). */
final class ChannelPageLoadTask implements Runnable {
	final FVideoChannelListView view;
	final String key;
	final long pos;
	final boolean isSub;

	ChannelPageLoadTask(FVideoChannelListView view, String key, long pos, boolean isSub) {
		this.view = view;
		this.key = key;
		this.pos = pos;
		this.isSub = isSub;
	}

	@Override
	public final void run() {
		// Set before the request and never cleared by this task.
		view.loading = true;
		// The channel id and the nav are read when the task runs, not when it was made.
		String text = HttpRequest.httpRequestString(ApiConfig.getChannelVideosUrl(view.channelId, view.nav.getId(), pos));
		FVideoChannelListView.postPageLoaded(view, key, text == null ? null : new FVideoPage(text, null, view.pages.size()));
	}
}
