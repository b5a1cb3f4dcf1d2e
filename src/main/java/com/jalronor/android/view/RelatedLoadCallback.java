/*
 * An async request callback for the related videos of one video id. The result's videos are copied
 * into a new list, and the list is shown on the UI thread only if the info view still shows the
 * same id.
 */
package com.jalronor.android.view;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoList;

import java.util.ArrayList;

/** The related videos of the video shown; an answer for another video is dropped. */
final class RelatedLoadCallback implements AsyncRequest {
	final WebVideoInfoView view;
	final int videoId;

	RelatedLoadCallback(WebVideoInfoView view, int videoId) {
		this.view = view;
		this.videoId = videoId;
	}

	@Override
	public final void RequestComplete(Object tag, Object result) {
		final ArrayList videos = result instanceof WebVideoList && ((WebVideoList) result).videos != null
				? new ArrayList(((WebVideoList) result).videos) : new ArrayList();
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				if (view.video != null && view.video.id == videoId)
					WebVideoInfoView.showRelatedVideos(view, videos);
			}
		});
	}

	@Override
	public final void RequestError(Object tag, int errorCode, String message) {
		// An error takes the same path with no result, so it is treated as an empty answer.
		RequestComplete(tag, null);
	}
}
