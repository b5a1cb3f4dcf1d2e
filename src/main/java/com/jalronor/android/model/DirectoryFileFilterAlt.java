/*
 * Same test as the other directory filter: a File passes when it is a directory.
 */
package com.jalronor.android.model;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFileFilterAlt implements FileFilter {
    @Override
	public final boolean accept(File file) {
        return file.isDirectory();
    }
}
