/*
 * Orders live channel sources so that those with a priority come first, smallest first.
 */
package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Live sources by priority, lowest first, with sources without a priority (below 0) last; equal
 * priorities keep their list order.
 */
final class SourcePriorityComparator implements Comparator {
	final LiveChannel channel;

	SourcePriorityComparator(LiveChannel channel) {
		this.channel = channel;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		LiveChannelSource a = (LiveChannelSource) o1;
		LiveChannelSource b = (LiveChannelSource) o2;
		// A negative priority becomes Long.MAX_VALUE, so priorities 2, -1, 0 sort to 0, 2, -1. Two
		// negative priorities tie and fall back to original index.
		long pa = a.priority < 0 ? Long.MAX_VALUE : a.priority;
		long pb = b.priority < 0 ? Long.MAX_VALUE : b.priority;
		return pa != pb ? (pa < pb ? -1 : 1) : a.originalIndex - b.originalIndex;
	}
}
