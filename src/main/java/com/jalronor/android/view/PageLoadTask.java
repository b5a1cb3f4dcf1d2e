/*
 * Applies a fetched feed page to the feed detail view, and accepts it only while its request key
 * is still pending. Pages are appended to the view's loadedPages, from which the last-page flag
 * and the empty state are derived. A first page parks focus on the placeholder until
 * FocusRestoreTask moves it 30 ms later.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;

final class PageLoadTask implements Runnable {
	final FVideoFeedDetailView feedView;
	final String key;
	final FVideoPage page;
	final boolean fromCache;
	
	PageLoadTask(FVideoFeedDetailView feedView, String key,
			FVideoPage page, boolean fromCache) {
		this.feedView = feedView;
		this.key = key;
		this.page = page;
		this.fromCache = fromCache;
	}

	@Override
	public final void run() {
		// Results that arrive after detach, without a handler, or before the player is ready are
		// discarded.
		if (feedView.isDetached() || feedView.handler == null || !feedView.playerReady) return;
		
		// A key missing from requestedKeys means the request was dropped or already handled, so
		// the result is ignored and hideLoading is not called.
		if (feedView.requestedKeys.contains(key)) {
			if (page != null && page.getCount() > 0) {
				if (page.isFirstPage()) {
					// Passing null still makes the placeholder focusable and gives it focus while
					// the rows are rebuilt.
					feedView.tempFocusView.setFocusTarget(null);
				}

				// Only a fresh first page that has tabs expands the view; a first page from the
				// cache leaves the expanded state as it was.
				if (page.isFirstPage() && (page.getTabs().size() > 0) && !fromCache)
					feedView.setExpanded(true);
				
				ArrayList details = feedView.detailsView.loadPages(page);
				feedView.loadedPages.addAll(details);
			}
			// The flag follows the newest entry in loadedPages, which can come from an earlier
			// page when this one was empty.
			if (feedView.loadedPages.size() > 0) {
				feedView.lastPageLoaded = ((FVideoPage) feedView.loadedPages.get(feedView.loadedPages.size() - 1)).isLastPage();
			}
			if (feedView.loadedPages.size() == 0) {
				if (feedView.emptyView != null) {
					feedView.emptyView.setVisibility(View.VISIBLE);
				}
			}
			feedView.requestedKeys.remove(key);
			if (feedView.handler != null && page != null && page.isFirstPage()) {
				feedView.handler.postDelayed(new FocusRestoreTask(this), 30);
		    }
	      feedView.hideLoading();
		}
	}	
}
