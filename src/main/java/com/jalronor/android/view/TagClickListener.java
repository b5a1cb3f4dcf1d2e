/*
 * Click handler on the tag row of the channel player: the tag at the clicked index is passed to
 * the callback together with its source video.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

/** A clicked tag of the picked video opens that tag's videos over the screen. */
final class TagClickListener implements AdapterView.OnItemClickListener {
	final FVideoChannelPlayerView view;

	TagClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View tab, int position, long id) {
		// The click does nothing without a related video, a tag at that index or a callback; false
		// is passed as openTarget's second argument.
		if (view.relatedSource != null && view.relatedSource.getTag(position) != null && view.callback != null)
			view.callback.openTarget(view.relatedSource.getTag(position), false, view.relatedSource);
	}
}
