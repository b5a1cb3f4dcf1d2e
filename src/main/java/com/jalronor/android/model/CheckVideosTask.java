/*
 * Runs FVideo.checkVideo on each id of the given list in list order, on whichever thread runs this
 * task.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

/**
 * 逐个检查列表中的视频
 *
 */
final class CheckVideosTask implements Runnable {
	final ArrayList videoIds;
	CheckVideosTask(ArrayList ids) {
		videoIds = ids;
	}
	@Override
	public final void run() {
		for(Integer id : (ArrayList<Integer>) videoIds) {
			FVideo.checkVideo(id);
		}
	}
}
