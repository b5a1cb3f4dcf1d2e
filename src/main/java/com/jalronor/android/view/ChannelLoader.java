package com.jalronor.android.view;

import com.jalronor.android.model.FVideo;

/**
 * The channel screen as its views see it: what plays after a video, and opening what a view
 * picked (a video to play, a channel, a tag's videos or any other tile).
 */
public interface ChannelLoader {
	/** The video after current in what the screen plays from; null when there is none. */
	FVideo getNextVideo(FVideo current);

	/**
	 * Opens target; newVideo plays a video anew even when one plays, extra is where it was picked
	 * (its list, a PlayListHolder, or the video whose tag was picked).
	 */
	void openTarget(Object target, boolean newVideo, Object extra);
}
