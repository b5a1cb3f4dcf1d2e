/*
 * Looks up a local video's FileItem, strips the last extension from its file name and tries each
 * subtitle extension in the same folder. The first file found has its absolute path stored in the
 * item's subtitle field.
 */
package com.jalronor.android.c;

import com.jalronor.android.model.FileItem;

import java.io.File;

/**
 * Finds the subtitle that belongs to a local video: a file beside it with the video's own name
 * and a subtitle extension (movie.mp4 -> movie.srt). Other subtitles that only start with the
 * video's name are left to the choice Utility.getSubTitles offers.
 */
public final class SubTitleFinder {
	/**
	 * Tried in this order, so when both movie.srt and movie.ass exist, movie.srt is chosen.
	 */
	private static final String[] SUBTITLE_EXTS = { "srt", "ass", "ssa", "smi", "sub" };

	private SubTitleFinder() {
	}

	/**
	 * The video's FileItem with subtitle set to the path of its own subtitle; null when the video
	 * does not exist or has no subtitle of its own name.
	 */
	public static FileItem findFileItem(String videoPath) {
		FileItem item = FileItem.getFileItem(videoPath);
		if (item == null || item.IsDirectory)
			return null;
		File video = new File(item.FilePath);
		String base = video.getName();
		int dot = base.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot whole, and a name with several dots
		// loses only its last part: a.b.mp4 gives the base a.b.
		if (dot > 0)
			base = base.substring(0, dot);
		for (String ext : SUBTITLE_EXTS) {
			File subtitle = new File(video.getParentFile(), base + "." + ext);
			if (subtitle.isFile()) {
				item.subtitle = subtitle.getAbsolutePath();
				return item;
			}
		}
		return null;
	}
}
