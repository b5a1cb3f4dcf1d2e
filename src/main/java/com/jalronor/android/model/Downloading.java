/*
 * Data holder for a download entry. The static getDownloadSite gives code in this package a way to
 * read site, which is package-private.
 */
package com.jalronor.android.model;

import java.util.Date;

/**
 * A video in the download list, with what the list sorts by: its site, its length and when it
 * was last played (null when never).
 */
public class Downloading {
	Site site;
	public long duration;
	public Date playTime;

	static Site getDownloadSite(Downloading downloading) {
		return downloading.site;
	}
}
