/*
 * Orders FileItem objects by FileSize ascending. For example, an item of size 10 sorts before one
 * of size 2048, and equal sizes give 0.
 */
package com.jalronor.android.model;

final class FileSizeComparator implements java.util.Comparator {
    @Override
	public final int compare(Object object1, Object object2) {
        final FileItem v1 = (FileItem) object1;
        final FileItem v2 = (FileItem) object2;
        if (v1.FileSize > v2.FileSize)
            return 1;
        else if (v1.FileSize < v2.FileSize)
            return -1;
        return 0;
    }
}
