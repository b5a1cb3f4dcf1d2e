/*
 * Requests one page of the view's feed in the background and reports it with its key, so an answer
 * to an old request can be told apart.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoPage;

/** Fetches a page of the tag's feed (null when it can't be had). */
final class LoadVideoListTask implements Runnable {
	final FVideoTagRelatedView view;
	final long pageId;
	final String key;

	LoadVideoListTask(FVideoTagRelatedView view, long pageId, String key) {
		this.view = view;
		this.pageId = pageId;
		this.key = key;
	}

	@Override
	public final void run() {
		view.loading = true;
		String fid = view.feed.getId();
		String text = HttpRequest.httpRequestString(AppConfig.getFeedUrl(fid, pageId));
		// A failed request reports null. A page's index is the number of pages already held, so
		// the first page fetched gets 0.
		FVideoTagRelatedView.onVideoListLoaded(view, key, text == null ? null : new FVideoPage(text, fid, view.pages.size()));
	}
}
