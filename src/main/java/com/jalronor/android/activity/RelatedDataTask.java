/*
 * Fetches related videos for one id, parses the JSON answer into a WebVideoList and posts its
 * videos to the activity through postListUpdate.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.WebVideoList;

import java.util.ArrayList;

/** Fetches the videos related to the one shown, for the related grid. */
final class RelatedDataTask implements Runnable {
	/** How many related videos the grid asks for. */
	static final int COUNT = 30;
	final WebVideoActivity activity;
	final int videoId;

	RelatedDataTask(WebVideoActivity activity, int videoId) {
		this.activity = activity;
		this.videoId = videoId;
	}

	@Override
	public final void run() {
		WebVideoList list = WebVideoList.parseJson(HeaderJsonConverter.parseJsonObject(
				HttpRequest.httpRequestString(ApiConfig.getRelatedUrl(videoId, COUNT))));
		// Compares the id captured at construction with the activity's current one, so a late
		// answer for a video already left cannot replace the grid of the new one. A null list or
		// null videos is posted as an empty list.
		if (videoId == activity.videoId)
			activity.postListUpdate(list == null || list.videos == null ? new ArrayList() : list.videos);
	}
}
