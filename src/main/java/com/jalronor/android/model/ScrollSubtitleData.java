/*
 * Groups the types that describe text scrolling over the player: how it scrolls and, for each
 * text, its message and look.
 */
package com.jalronor.android.model;

import com.jalronor.android.R;

/**
 * The texts that scroll over the player (ScrollSubtitleContainerView), such as a live channel's
 * ad subtitle, and the ways they scroll.
 */
public final class ScrollSubtitleData {
	public enum ScrollerType {
		/** From where the text starts, out at the left. */
		ScrollFromRightToLeft,
		/** In from the right edge, out at the left. */
		ScrollFromRightToLeft_FromOut
	}

	/**
	 * One scrolling text: its margin before it (-1: the default), its colour (0: the layout's),
	 * its font size (0: the layout's, else the larger size), and the gradient of its letters (none when both colours are 0).
	 */
	public static final class ScrollSubtitleItemData {
		public String message;
		public int margin = -1;
		public int mTextColor;
		public int mTextFontSize;
		public int mStartColor;
		public int mEndColor;
		public int mColorOrientation;

		/**
		 * Every other field stays at its default, which the item comment reads as the layout's
		 * look.
		 */
		public ScrollSubtitleItemData(String message) {
			this.message = message;
		}

		/**
		 * Always the large scrolling-subtitle size, whatever the item's own fields hold.
		 */
		public int getTestSizeResId() {
			return R.dimen.scroll_subtitle_large_text;
		}
	}
}
