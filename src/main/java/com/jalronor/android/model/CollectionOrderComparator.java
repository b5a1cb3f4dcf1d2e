/*
 * Orders WebVideoCollection objects by their order field, smallest first when ascending is true
 * and largest first otherwise; equal orders compare as 0.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class CollectionOrderComparator implements Comparator {

	final boolean ascending;

	CollectionOrderComparator(boolean ascending) {
		super();
		this.ascending = ascending;
	}

	public final int compare(Object arg0, Object arg1) {
		WebVideoCollection a = (WebVideoCollection) arg0;
		WebVideoCollection b = (WebVideoCollection) arg1;
		return ascending ? (a.order > b.order ? 1 : (a.order < b.order ? -1 : 0)) : (a.order > b.order ? -1 : (a.order < b.order ? 1 : 0));
	}
}
