/*
 * Pairs a display name with a numeric category id; LiveChannelManager.getCategory puts the -90 and
 * -91 entries ahead of the downloaded categories.
 */
package com.jalronor.android.model;

/**
 * A category of live channels: its name and its id (value), which LiveChannel.isInCateogry
 * matches; -90 holds the favourites and -91 the channels of the device's province.
 */
public class Category {
	public String name;
	public int value;

	public Category(String name, int value) {
		this.name = name;
		this.value = value;
	}
}
