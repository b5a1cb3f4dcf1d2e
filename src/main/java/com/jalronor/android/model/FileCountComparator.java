/*
 * Orders FileItem objects by FileCount, smallest first, and equal counts tie.
 */
package com.jalronor.android.model;

final class FileCountComparator implements java.util.Comparator {
    @Override
	public final int compare(Object object1, Object object2) {
        final FileItem v1 = (FileItem) object1;
        final FileItem v2 = (FileItem) object2;
        // Compares the values instead of subtracting them, so large counts cannot wrap around.
        if (v1.FileCount > v2.FileCount)
            return 1;
        else if (v1.FileCount < v2.FileCount)
            return -1;
        return 0;
    }
}
