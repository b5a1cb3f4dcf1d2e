/*
 * Lets File objects be sorted by passing each pair to FileItem.compare and returning its result
 * unchanged.
 */
package com.jalronor.android.model;

import java.io.File;

final class FileItemFileComparator implements java.util.Comparator {
    @Override
	public final int compare(Object object1, Object object2) {
        final File f1 = (File) object1;
        final File f2 = (File) object2;
        return FileItem.compare(f1, f2);

    }
}
