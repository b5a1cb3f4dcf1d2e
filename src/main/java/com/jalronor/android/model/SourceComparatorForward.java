/*
 * Orders live channel sources by ascending priority, breaking ties by original index so the sort
 * keeps list order.
 */
package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Live sources by priority, lowest first; equal priorities keep their list order.
 */
final class SourceComparatorForward implements Comparator {
	final LiveChannel channel;

	SourceComparatorForward(LiveChannel channel) {
		this.channel = channel;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		LiveChannelSource a = (LiveChannelSource) o1;
		LiveChannelSource b = (LiveChannelSource) o2;
		// Example: priorities 3, 1, 1 at indexes 0, 1, 2 sort to indexes 1, 2, 0.
		return a.priority != b.priority ? (a.priority < b.priority ? -1 : 1) : a.originalIndex - b.originalIndex;
	}
}
