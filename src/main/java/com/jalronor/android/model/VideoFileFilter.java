/*
 * Accepts visible, non-directory files that VideoFileCheck treats as video, and can optionally
 * require a minimum size.
 */
package com.jalronor.android.model;

import com.jalronor.android.c.VideoFileCheck;

import java.io.File;
import java.io.FileFilter;

public class VideoFileFilter implements FileFilter {

	boolean sizeLimited;
	
	public VideoFileFilter(boolean sizeLimited){
		this.sizeLimited = sizeLimited;
	}

	@Override
	public boolean accept(File pathname) {
		if (!pathname.isHidden() && !pathname.isDirectory()) {
			// With a size limit the file must pass isVideoFile and be larger than 100 * 1024 =
			// 102400 bytes, so a file of exactly 100 KiB is rejected. Without the limit
			// checkVideoFile decides alone.
			if (sizeLimited) {
				if (VideoFileCheck.isVideoFile(pathname.getAbsolutePath())) {
					return pathname.length() > 100 * 1024;
				}
				return false;
			}
			return VideoFileCheck.checkVideoFile(pathname.getAbsolutePath(), true);
		}
		return false;
	}

}
