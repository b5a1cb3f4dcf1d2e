/*
 * Copies each focus change of a video feed cell onto its item view's selected state.
 */
package com.jalronor.android.holder;

import android.view.View;

final class VideoFeedFocusListener implements View.OnFocusChangeListener {
	final VideoFeedHolder holder;

	VideoFeedFocusListener(VideoFeedHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		this.holder.itemView.setSelected(hasFocus);
	}
}
