/*
 * Takes the text after a path's last slash and last dot and compares it, ignoring case, with a
 * fixed list of video extensions, optionally falling back to Utility's audio extension check.
 */
package com.jalronor.android.c;

import com.belnovio.android.util.Utility;

/**
 * Tells media files by their extension (case ignored): the video formats the player opens, and
 * with checkVideoFile optionally the audio formats too.
 */
public final class VideoFileCheck {
	private static final String[] VIDEO_EXTS = { "mp4", "m4v", "mkv", "avi", "rm", "rmvb", "wmv", "asf", "mov", "flv",
			"f4v", "3gp", "3g2", "mpg", "mpeg", "mpe", "ts", "tp", "m2ts", "mts", "vob", "webm", "ogv", "divx", "dat" };

	private VideoFileCheck() {
	}

	private static String getExt(String path) {
		if (Utility.stringIsEmpty(path))
			return "";
		// Only '/' counts as a separator; with no slash, lastIndexOf gives -1 and the whole path
		// is the name. A name without a dot gives "", which matches no entry.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static boolean isVideoFile(String path) {
		String ext = getExt(path);
		for (String e : VIDEO_EXTS)
			if (e.equalsIgnoreCase(ext))
				return true;
		return false;
	}

	/**
	 * A video file, or with includeMusic also an audio file.
	 */
	public static boolean checkVideoFile(String path, boolean includeMusic) {
		return isVideoFile(path) || (includeMusic && Utility.isMusicExt(getExt(path)));
	}
}
