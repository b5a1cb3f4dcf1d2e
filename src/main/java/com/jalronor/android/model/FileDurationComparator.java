/*
 * Sorts FileItem objects by Duration, shortest first. For example, 30 sorts before 90, and equal
 * durations give 0.
 */
package com.jalronor.android.model;

final class FileDurationComparator implements java.util.Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		FileItem v1 = (FileItem) object1;
		FileItem v2 = (FileItem) object2;
		if (v1.Duration > v2.Duration)
			return 1;
		else if (v1.Duration < v2.Duration)
			return -1;
		return 0;
	}
}
