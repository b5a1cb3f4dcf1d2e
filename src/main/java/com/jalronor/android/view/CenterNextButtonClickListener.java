/*
 * Adds no behaviour; all click handling comes from NextButtonClickListener.
 */
package com.jalronor.android.view;

/** The next button of the centred player acts as the other next button. */
final class CenterNextButtonClickListener extends NextButtonClickListener {
	CenterNextButtonClickListener(FVideoChannelPlayerView view) {
		super(view);
	}
}
