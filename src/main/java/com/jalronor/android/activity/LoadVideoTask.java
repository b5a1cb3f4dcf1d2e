/*
 * Does the network and favourite lookups on the calling thread, then moves to the UI thread to
 * apply them. Activity state is read only on the UI thread. videoId is captured when the task is
 * created, so a result that arrives after the user has moved to another video is dropped.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

import org.json.JSONObject;

/**
 * Fetches the detail of a video and whether it is a favourite, then shows it, while the screen
 * still shows that video. A detail that can't be had is reported.
 */
final class LoadVideoTask implements Runnable {
	final WebVideoActivity activity;
	final int videoId;

	LoadVideoTask(WebVideoActivity activity, int videoId) {
		this.activity = activity;
		this.videoId = videoId;
	}

	@Override
	public final void run() {
		JSONObject json = HeaderJsonConverter.parseJsonObject(HttpRequest.httpRequestString(ApiConfig.getVideoInfoUrl(videoId)));
		final WebVideoInfo info = json == null ? null : new WebVideoInfo(json);
		// A video counts as a favourite when a favourite record exists for this id with type
		// WebVideo.
		final boolean favorited = MyFavorite.getFavoriteByWebVideoId(videoId, VideoDataType.WebVideo) != null;
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				// The popup is dismissed before the checks, so it closes even when the answer is
				// then dropped.
				activity.dismissLoadingPopup();
				if (activity.isActivityDestroyed() || videoId != activity.videoId)
					return;
				// Info carrying a different id is reported just like a missing one.
				if (info == null || info.id != videoId) {
					ErrorReporter.reportError();
					return;
				}
				// The video on screen is reused when it has this id; otherwise a new, empty
				// WebVideo is filled in.
				WebVideo video = activity.currentVideo != null && activity.currentVideo.id == videoId ? activity.currentVideo : new WebVideo();
				video.id = videoId;
				// The name and label are taken from the info only when empty, so values already
				// set are kept.
				if (Utility.stringIsEmpty(video.name))
					video.name = info.title;
				if (Utility.stringIsEmpty(video.label))
					video.label = info.label;
				video.setVideoInfo(info);
				video.isFavorited = favorited;
				activity.currentVideo = video;
				// The video is also published to WebVideoContext.shareInstance before the info is
				// shown.
				WebVideoContext.shareInstance.setCurrentWebVideo(video);
				activity.showVideoInfo(info);
			}
		});
	}
}
