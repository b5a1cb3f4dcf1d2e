/*
 * A UI-thread handler for a loaded channel page. The key must still be in loadedKeys, so answers
 * to requests dropped since then are ignored. A null page drops its key and schedules
 * retryLoadTask. Loaded pages build up in pages, and the number held decides between replacing the
 * items and appending to them.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.R;
import com.jalronor.android.model.FVideoPage;

/**
 * Shows a page of the channel's videos while its key is still asked for: the first replaces the
 * list, later ones are added. A channel without videos shows its empty view and the suggested
 * feeds (SpecifyFeeds); a page that can't be had is asked again later.
 */
final class PageLoadedTask implements Runnable {
	final FVideoChannelListView view;
	final String key;
	final FVideoPage page;

	PageLoadedTask(FVideoChannelListView view, String key, FVideoPage page) {
		this.view = view;
		this.key = key;
		this.page = page;
	}

	@Override
	public final void run() {
		if (!view.loadedKeys.contains(key))
			return;
		view.loading = false;
		if (page == null) {
			// With the key removed, a late answer to the same request fails the check above and is
			// dropped.
			view.loadedKeys.remove(key);
			ErrorReporter.reportError();
			if (view.handler != null)
				view.handler.postDelayed(view.retryLoadTask, 5000);
			return;
		}
		view.pages.add(page);
		if (view.pages.size() == 1)
			view.adapter.setItems(page.getItems());
		else
			view.adapter.appendItems(page.getItems());
		// loadedCount adds up the page counts: pages of 20 and 15 give 35.
		view.loadedCount += page.getCount();
		if (view.countView != null)
			view.countView.setText(view.getContext().getString(R.string.channel_video_count, page.getTotal()));
		// The time view gives way to the count view one second after the count is set.
		if (view.handler != null)
			view.handler.postDelayed(view.hideLoadingTask, 1000);
		// Only a first page with zero items counts as empty. An empty later page appends nothing.
		if (view.pages.size() == 1 && page.getCount() == 0) {
			view.emptyView.setVisibility(View.VISIBLE);
			Utility.runInBackground(new ChannelSuggestTask(view));
		}
	}
}
