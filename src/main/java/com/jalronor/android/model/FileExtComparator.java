/*
 * Orders FileItem objects alphabetically by extension with case ignored, so "MP4" and "mp4"
 * compare as equal.
 */
package com.jalronor.android.model;

final class FileExtComparator implements java.util.Comparator {
	// File extension comparator
    @Override
	public final int compare(Object object1, Object object2) {
        final FileItem v1 = (FileItem) object1;
        final FileItem v2 = (FileItem) object2;
        return v1.getExt().toLowerCase().compareTo(v2.getExt().toLowerCase());
    }
}
