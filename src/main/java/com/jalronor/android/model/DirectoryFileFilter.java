/*
 * A File passes only when it is a directory, so File.listFiles returns just subfolders.
 */
package com.jalronor.android.model;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFileFilter implements FileFilter {
    @Override
	public final boolean accept(File file) {
        return file.isDirectory();
    }
}
