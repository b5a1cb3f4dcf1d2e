/*
 * Sorts FileItem objects by file name using the collation rules of the device's default locale, so
 * names follow that language's alphabet.
 */
package com.jalronor.android.model;

import java.text.Collator;
import java.util.Locale;

final class FileNameComparator implements java.util.Comparator {
    @Override
	public final int compare(Object object1, Object object2) {
        final FileItem v1 = (FileItem) object1;
        final FileItem v2 = (FileItem) object2;
        if (v1 != null && v2 != null && v1.getFileName() != null && v2.getFileName() != null) {
            // Both names are lowercased first, so case does not affect the order; a new Collator
            // is fetched on every compare.
            return Collator.getInstance(Locale.getDefault()).compare(v1.getFileName().toLowerCase(), v2.getFileName().toLowerCase());
        }
        return -1;
    }
}
