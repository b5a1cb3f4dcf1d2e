/*
 * Sorts VideoDefinition enum values by descending ordinal, so constants declared later in the enum
 * come first.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;

import java.util.Comparator;

final class DefinitionOrderComparator implements Comparator {

	final WebVideoPlayItem playItem;

	DefinitionOrderComparator(WebVideoPlayItem playItem) {
		super();
		this.playItem = playItem;
	}

	public int compare(Object arg0, Object arg1) {
		VideoDefinition a = (VideoDefinition)arg0;
		VideoDefinition b = (VideoDefinition)arg1;
		// Example: ordinals 1 and 3 give 3 - 1 = 2, which places the ordinal-3 value first.
		return b.ordinal() - a.ordinal();
	}
}
