/*
 * Abstract entry for a playable file: subclasses supply name, path, extension, frame size and
 * size, while the base holds play state.
 */
package com.belnovio.android.model;

import com.belnovio.android.util.Utility;

import java.util.Comparator;

public abstract class DisplayItem
{
	public int Id;
	abstract public String getFileName();

	abstract public String getFilePath();

	public boolean IsDirectory;

	abstract public String getExt();

	public String Sample;

	abstract public String getVideoFrameSize();
	abstract public String getSize();
	
	public int PlayPosition;
	public int Duration;
	public String getDuration() {
		// Duration is divided by 1000 before formatting, so 90500 is passed on as 90; zero or
		// negative yields an empty string.
		return Duration <= 0 ? "" : Utility.getTimeString(Duration / 1000);
	}

	public String getPosition() {
		return PlayPosition <= 0 ? "" : Utility.getTimeString(PlayPosition / 1000);
	}
	
	public long PlayTime;
	static public Comparator compareByPlayTime = new PlayTimeComparator() ;

}
