/*
 * Click callback for the tag's video grid: the clicked video is opened, and all videos of the
 * pages loaded so far become its play list.
 */
package com.jalronor.android.view;

import com.jalronor.android.PlayListHolder;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.view.widget.ItemIndexListener;

import java.util.ArrayList;

/** A clicked video of the tag plays; the tag's videos loaded so far play after it. */
final class TagVideoClickListener implements ItemIndexListener {
	final FVideoTagRelatedView view;

	TagVideoClickListener(FVideoTagRelatedView view) {
		this.view = view;
	}

	@Override
	public final void onItemIndex(int position) {
		Object item = view.listAdapter.getItemValue(position);
		// A cell that is not an FVideo, or a missing callback, opens nothing.
		if (!(item instanceof FVideo) || view.callback == null)
			return;
		ArrayList videos = new ArrayList();
		// Pages are joined in the order they were added, the same order the grid was filled in.
		for (Object page : view.pages)
			videos.addAll(((FVideoPage) page).getItems());
		view.callback.openTarget(item, true, new PlayListHolder(videos));
	}
}
