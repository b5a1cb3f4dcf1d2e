package com.jalronor.android.model;

/**
 * Codes jump from 16 to 100, so compare by getValue, never by ordinal.
 */
public enum TileData$TileDataType
{
	Topic(0), WebVideoInfo(1), Episode(2), WebVideo(3), Live(4), User(5), Setting(6), LiveChannel(7), Star(8), MediaUrl(9), PageUrl(10), VideoUrl(11), LiveUrl(12), App(13), VodPlayList(14), Activity(15), Game(16), FVideo(100), FVideoChannel(101), FVideoFeed(102), FVideoFeedHistory(103), MineChannel(104), AllHistroryChannel(105), AllFollowChannel(106);

	private int value = 0;

	private TileData$TileDataType(int value) 
	{
		this.value = value;
	}

	public final int getValue() 
	{
		return value;
	}
}
