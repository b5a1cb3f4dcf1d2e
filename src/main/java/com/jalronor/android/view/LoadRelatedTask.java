/*
 * Fetches the first page of one tag feed of relatedSource in the background. The page goes back to
 * the view with the request key, so old answers can be told apart.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;

/** Fetches the videos of one tag (its feed) of the picked video, for the related list. */
final class LoadRelatedTask implements Runnable {
	final FVideoChannelPlayerView view;
	final String key;
	final int tagIndex;

	LoadRelatedTask(FVideoChannelPlayerView view, String key) {
		// The two-argument form asks for the first tag.
		this(view, key, 0);
	}

	LoadRelatedTask(FVideoChannelPlayerView view, String key, int tagIndex) {
		this.view = view;
		this.key = key;
		this.tagIndex = tagIndex;
	}

	@Override
	public final void run() {
		FVideo source = view.relatedSource;
		FVideoFeed tag = source == null ? null : source.getTag(tagIndex);
		// If there is no source, or no tag at that index, no request is made and there is no
		// callback.
		if (tag == null)
			return;
		String text = HttpRequest.httpRequestString(AppConfig.getFeedUrl(tag.getId(), 0));
		// A failed request (null text) gives no callback at all.
		if (text != null)
			FVideoChannelPlayerView.onRelatedLoaded(view, key, new FVideoPage(text, tag.getId(), 0));
	}
}
