/*
 * Orders WebVideoCondition objects by conditionIndex, ascending or descending according to the
 * constructor flag.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class ConditionOrderComparator implements Comparator {

	final boolean ascending;

	ConditionOrderComparator(boolean ascending) {
		super();
		this.ascending = ascending;
	}

	public final int compare(Object arg0, Object arg1) {
		WebVideoCondition a = (WebVideoCondition) arg0;
		WebVideoCondition b = (WebVideoCondition) arg1;
		// In the descending branch the >= test is reached only when a is not greater, so it means
		// equality and yields 0; a smaller a yields 1.
		return ascending ? (a.conditionIndex > b.conditionIndex ? 1 : (a.conditionIndex ==b.conditionIndex ? 0 : -1)) : (a.conditionIndex > b.conditionIndex ? -1 : (a.conditionIndex >= b.conditionIndex ? 0 : 1));
	}
}
