/*
 * Turns a selected item index in the details list into a view event. A video records a click_video
 * statistic and is sent as a FeedPlayList under event 9. A feed is sent as itself under event 11,
 * and a null or other item is ignored.
 */
package com.jalronor.android.view;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

final class DetailsItemClickListener implements ItemIndexListener {
	final MoliFVideoDetailsScrollView view;

	DetailsItemClickListener(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final void onItemIndex(int i) {
		if (this.view.clickListener == null) {
			return;
		}
		Object item = this.view.adapter.getItemValue(i);
		if (item == null) {
			return;
		}
		if (item instanceof FVideo) {
			FVideo video = (FVideo) item;
			MoliStatHelper.recordAction("click_video", String.valueOf(video.id));
			// The play list is built from the feed and its loaded pages, and its position comes
			// from adapter.countVideosUpTo(i) rather than from i itself, because adapter items can
			// be videos or feeds.
			FeedPlayList playlist = new FeedPlayList(this.view.feed, this.view.pages, this.view.adapter.countVideosUpTo(i));
			this.view.clickListener.onViewEvent(9, this, playlist);
		} else if (item instanceof FVideoFeed) {
			this.view.clickListener.onViewEvent(11, this, item);
		}
	}
}
