/*
 * Orders Downloading entries by the name of their download site, lowercased and compared with the
 * default locale's Collator.
 */
package com.jalronor.android.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class DownloadSiteNameComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		Downloading a = (Downloading)arg0;
		Downloading b = (Downloading)arg1;
		Site siteA = Downloading.getDownloadSite(a);
		Site siteB = Downloading.getDownloadSite(b);
		boolean missingA = siteA == null || siteA.name == null;
		boolean missingB = siteB == null || siteB.name == null;
		// An entry with no site or no site name sorts before any named one; two such entries
		// compare as equal.
		if(missingA || missingB)
			return missingA == missingB ? 0 : (missingA ? -1 : 1);
		return Collator.getInstance(Locale.getDefault()).compare(siteA.name.toLowerCase(), siteB.name.toLowerCase());
	}
}
