/*
 * An index listener for the related list that plays the FVideo at the clicked position.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideo;
import com.jalronor.android.view.widget.ItemIndexListener;

/** A clicked related video plays; the picked video and its related list stay. */
final class RelatedItemClickListener implements ItemIndexListener {
	final FVideoChannelPlayerView view;

	RelatedItemClickListener(FVideoChannelPlayerView view) {
		this.view = view;
	}

	@Override
	public final void onItemIndex(int position) {
		Object item = view.relatedAdapter.getItemValue(position);
		// Items that are not FVideo are ignored. playVideo gets false, false here, as it does on
		// the path after a video ends.
		if (item instanceof FVideo)
			view.playVideo((FVideo) item, false, false);
	}
}
