/*
 * Plain holder of a title, a description and an image for the home player.
 */
package com.jalronor.android.homedata;

/**
 * Text and picture the home player shows in its info area.
 */
public class HomeInfo {
	public String title;
	public String desc;
	public String image;
}
