/*
 * Handles a click on an adapter position. A video is logged as a click_video action and sent to
 * the click handler as event 9 with a play list; a feed is sent as event 11 with the feed itself.
 * Other items, or no click handler, are ignored.
 */
package com.jalronor.android.view;

import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

final class VideoItemClickListener implements ItemIndexListener {
	
	final FVideoDetailsScrollView scrollView;

	VideoItemClickListener(FVideoDetailsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onItemIndex(int position) {
		if (scrollView.clickHandler != null) {
			Object item = scrollView.adapter.getItem(position);
			if (item != null) {
				if (item instanceof FVideo) {
					FVideo video = (FVideo) item;
					MoliStatHelper.recordAction("click_video", String.valueOf(video.id));
					// The play list combines the feed, its loaded pages and the adapter's play
					// index for this position.
					FeedPlayList playList = new FeedPlayList(scrollView.feed, scrollView.loadedPages, scrollView.adapter.getPlayIndex(position));
					scrollView.clickHandler.handleEvent(9, scrollView, playList);
					
				} else if (item instanceof FVideoFeed) {
					scrollView.clickHandler.handleEvent(11, scrollView, item);
				}
			}
		}
	}

}
