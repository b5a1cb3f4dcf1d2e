/*
 * Matches regular files named *.apk.tmp that were last modified more than 24 hours (86,400,000 ms)
 * before now.
 */
package com.jalronor.android;

import java.io.File;
import java.io.FileFilter;

final class OldApkTmpFileFilter implements FileFilter {
    OldApkTmpFileFilter() {
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".apk.tmp") && System.currentTimeMillis() - file.lastModified() > 86400000;
    }
}
