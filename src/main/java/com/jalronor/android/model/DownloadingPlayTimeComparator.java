/*
 * Orders Downloading entries by play time, most recent first.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class DownloadingPlayTimeComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		Downloading a = (Downloading)arg0;
		Downloading b = (Downloading)arg1;
		// A null playTime counts as 0, so entries that were never played sort last.
		long dateA = a.playTime == null ? 0 : a.playTime.getTime();
		long dateB = b.playTime == null ? 0 : b.playTime.getTime();
		return dateB > dateA ? 1 : (dateB < dateA ? -1 : 0);
	}

}
