/*
 * Orders WebVideoSource objects by getSortId, ascending or descending according to the constructor
 * flag, with equal ids comparing as 0 in both directions.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class SourceSortComparator implements Comparator {

	final boolean ascending;

	SourceSortComparator(boolean ascending) {
		super();
		this.ascending = ascending;
	}

	public final int compare(Object arg0, Object arg1) {
		WebVideoSource a = (WebVideoSource) arg0;
		WebVideoSource b = (WebVideoSource) arg1;
		return ascending ? (a.getSortId() > b.getSortId() ? 1 : (a.getSortId() ==b.getSortId() ? 0 : -1)) : (a.getSortId() > b.getSortId() ? -1 : (a.getSortId() >= b.getSortId() ? 0 : 1));
	}
}
