/*
 * Orders Downloading entries by duration, shortest first; equal durations compare as 0.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class DownloadingDurationComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		Downloading a = (Downloading)arg0;
		Downloading b = (Downloading)arg1;
		return a.duration > b.duration ? 1 : (a.duration < b.duration ? -1 : 0);
	}
}
