/*
 * Value pair of a title and a start time. toString writes the time as 24-hour hours and minutes.
 */
package com.jalronor.android.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One programme of a channel's guide: its title and when it starts. Shown as "HH:mm title".
 */
public class EpgItem {
	public String title;
	public Date startTime;

	public EpgItem(String title, Date startTime) {
		this.title = title;
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		// Locale.US keeps the digits in ASCII. A null startTime makes format throw.
		return new SimpleDateFormat("HH:mm", Locale.US).format(startTime) + " " + title;
	}
}
