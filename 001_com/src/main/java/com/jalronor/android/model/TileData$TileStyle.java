package com.jalronor.android.model;

public enum TileData$TileStyle
{
	NoTitle(1), Title_desc_center(2), Title_bottom(3), Title_desc_bottom(4), Text(5), Desc_bottom(6), Title_bottom_desc_top(7);

	private int value = 0;

	private TileData$TileStyle(int value) 
	{
		this.value = value;
	}

	public final int getValue() 
	{
		return value;
	}

	/**
	 * Assumes codes run from 1 to 7 without gaps.
	 */
	public static boolean isValidValue(int i)
	{
		return i > 0 && i <= 7;
	}
}
