/*
 * Describes one source of a play item, adding a page url, title, decode type and quality score to
 * the base source.
 */
package com.jalronor.android.model;

import com.belnovio.android.player.BasePlaySource;

/**
 * One place an item can be played from: its url (from BasePlaySource), the page it was found on,
 * a title and the decode type it asks for (-1 for none). mExperence scores how well the source has
 * played; above 10 counts as good.
 */
public class PlaySource extends BasePlaySource {
	public String title;
	public String pageUrl;
	/**
	 * While this is -1, PlayItem.getDecodeType falls back to the item's forced type or the player
	 * setting.
	 */
	public int decodeType = -1;
	public Experience mExperence = new Experience();

	/**
	 * A play-quality score kept with a source and carried over when its channel's sources are
	 * replaced.
	 */
	public static final class Experience {
		/**
		 * Starts at 0 for a new source.
		 */
		private int value;

		public int getValue() {
			return value;
		}
	}

	public PlaySource() {
	}

	public int getDecodeType() {
		return decodeType;
	}
}
