/*
 * Adds no behaviour; all click handling comes from PlayButtonClickListener.
 */
package com.jalronor.android.view;

/** The play button of the centred player acts as the other play button. */
final class CenterPlayButtonClickListener extends PlayButtonClickListener {
	CenterPlayButtonClickListener(FVideoChannelPlayerView view) {
		super(view);
	}
}
