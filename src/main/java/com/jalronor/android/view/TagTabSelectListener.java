/*
 * Tab callback for the tag related view: the chosen tag becomes the feed, its title is shown and
 * the list loads again.
 */
package com.jalronor.android.view;

import com.jalronor.android.view.widget.ItemIndexListener;

/** The selected tag's videos (its feed) are loaded from their first page. */
final class TagTabSelectListener implements ItemIndexListener {
	final FVideoTagRelatedView view;

	TagTabSelectListener(FVideoTagRelatedView view) {
		this.view = view;
	}

	@Override
	public final void onItemIndex(int position) {
		// Nothing changes without a current video or a tag at that index.
		if (view.currentVideo == null || view.currentVideo.getTag(position) == null)
			return;
		view.feed = view.currentVideo.getTag(position);
		view.navTextView.setText(view.feed.getTitle());
		// The list loads from page 0 for the new feed.
		view.loadVideoList(0);
	}
}
