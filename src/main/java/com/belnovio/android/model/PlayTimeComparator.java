/*
 * Orders DisplayItem objects by PlayTime, largest first: PlayTime 200 sorts before 100, and equal
 * values return 0.
 */
package com.belnovio.android.model;

import java.util.Comparator;

final class PlayTimeComparator implements Comparator {
	public final int compare(Object first, Object second) {
		// Any other argument type makes this cast throw ClassCastException.
		DisplayItem one = (DisplayItem) first;
		DisplayItem two = (DisplayItem) second;
		return (one.PlayTime > two.PlayTime? -1: (one.PlayTime < two.PlayTime? 1 : 0));
	}
}
