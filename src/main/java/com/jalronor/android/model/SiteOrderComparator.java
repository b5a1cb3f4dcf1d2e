/*
 * Orders site name strings by their WebVideoSourceOrder.getSiteIndex value, lower index first; for
 * example, indexes 2 and 5 give -3.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class SiteOrderComparator implements Comparator {

	final WebVideoPlayItem playItem;

	SiteOrderComparator(WebVideoPlayItem playItem) {
		super();
		this.playItem = playItem;
	}

	public final int compare(Object arg0, Object arg1) {
		String a = (String)arg0;
		String b = (String)arg1;
		return WebVideoSourceOrder.getSiteIndex(a)-WebVideoSourceOrder.getSiteIndex(b);
	}
}
