/*
 * Downloads and parses a channel by its id, then hands the result to the list view under the key
 * "channel".
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.FVideoChannel;

import org.json.JSONObject;

/** Fetches a channel with its navs (null when it can't be had). */
final class ChannelLoadTask implements Runnable {
	final FVideoChannelListView view;
	final int channelId;

	ChannelLoadTask(FVideoChannelListView view, int channelId) {
		this.view = view;
		this.channelId = channelId;
	}

	@Override
	public final void run() {
		JSONObject json = HeaderJsonConverter.parseJsonObject(HttpRequest.httpRequestString(ApiConfig.getChannelUrl(channelId)));
		// When json is null the view still gets a post, with null as the value, under the same
		// key.
		FVideoChannelListView.postLoadResult(view, "channel", json == null ? null : new FVideoChannel(json));
	}
}
