/*
 * Requests the suggested feeds, takes each feed's first video and posts the list under "suggest".
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoFeed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** For a channel without videos: the first videos of the feeds the server suggests (SpecifyFeeds). */
final class ChannelSuggestTask implements Runnable {
	final FVideoChannelListView view;

	ChannelSuggestTask(FVideoChannelListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		JSONObject json = HeaderJsonConverter.parseJsonObject(HttpRequest.httpRequestString(AppConfig.getSpecifyFeedsUrl()));
		JSONArray data = HeaderJsonConverter.getArray(json, "data");
		ArrayList videos = new ArrayList();
		// When data is null the loop is skipped, so the view gets an empty list and never null.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject feed = HeaderJsonConverter.getObject(HeaderJsonConverter.getObjectAt(data, i), "feed");
			// Feeds with no feed object or no first video are skipped. Each feed that is kept is
			// parsed twice, once to test it and once to add its video.
			if (feed != null && new FVideoFeed(feed).getFirstVideo() != null)
				videos.add(new FVideoFeed(feed).getFirstVideo());
		}
		FVideoChannelListView.postLoadResult(view, "suggest", videos);
	}
}
