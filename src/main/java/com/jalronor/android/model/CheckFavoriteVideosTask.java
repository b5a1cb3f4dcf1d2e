/*
 * Runs FVideo.checkVideo on the fvid of each entry in the given list; every element must be an
 * FVideoFavorite, or the cast throws.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

final class CheckFavoriteVideosTask implements Runnable {

	final ArrayList favorites;

	CheckFavoriteVideosTask(ArrayList favorites) {
		super();
		this.favorites = favorites;
	}

	public final void run() {
		for (Object favorite : favorites) {
			FVideoFavorite videoFavorite = (FVideoFavorite) favorite;
			FVideo.checkVideo(videoFavorite.fvid);
		}
	}
}
