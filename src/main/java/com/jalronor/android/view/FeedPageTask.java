/*
 * Applies one loaded page to the feed detail view, acting only while the view is attached, has a
 * handler, is ready and still lists this URL in pendingKeys. It appends the page's items to the
 * scroll view and page list, updates the tabs, and records whether the last page is reached. It
 * shows the empty view when no pages exist, then clears the pending URL. With flag set it also
 * resets paging, raises event 15 and scrolls to the top.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.model.FVideoPage;

import java.util.ArrayList;

final class FeedPageTask implements Runnable {
	final MoliFVideoFeedDetailView view;
	final String url;
	final boolean flag;
	final FVideoPage page;

	FeedPageTask(MoliFVideoFeedDetailView detailView, String url,
			boolean flag, FVideoPage page) {
		this.view = detailView;
		this.url = url;
		this.flag = flag;
		this.page = page;
	}

	@Override
	public final void run() {
		if (this.view.isDetached() || this.view.handler == null || !this.view.readyForNotify) {
			return;
		}
		// Each URL is handled once: it is removed from pendingKeys further down, so a repeated
		// result for the same URL is ignored.
		if (this.view.pendingKeys.contains(this.url)) {
			if (this.flag) {
				this.view.pageReset = true;
			}
			if (this.page != null && this.page.getCount() > 0) {
				if (this.page.isFirstPage()) {
					// A first page clears the focus guard's target before its items are added.
					this.view.focusGuard.setFocusTarget(null);
				}
				ArrayList pages = this.view.scrollView.addPage(this.page);
				this.view.pages.addAll(pages);
				this.view.updateTabs(this.page);
			}
			if (this.view.pages.size() > 0) {
				// lastPageReached follows the newest page in the list; for example, three pages
				// with only the third marked last give true.
				this.view.lastPageReached = this.view.pages.get(this.view.pages.size() - 1).isLastPage();
			}
			if (this.view.pages.size() == 0 && this.view.emptyView != null) {
				this.view.emptyView.setVisibility(View.VISIBLE);
			}
			this.view.pendingKeys.remove(this.url);
			if (this.flag && this.view.listener != null) {
				this.view.listener.onViewEvent(15, this.view, 1);
				if (this.view.scrollView != null) {
					this.view.scrollView.post(new FeedScrollTopTask(this));
				}
			}
			if (this.view.handler != null && this.page != null && this.page.isFirstPage()) {
				// On a first page, focus restore is posted on the handler with a 30 ms delay,
				// after the page's views have been added.
				this.view.handler.postDelayed(new FeedFocusRestoreTask(this), 30L);
			} else if (this.page == null && !this.flag) {
				if (this.view.playerView != null && this.view.playerView.getFocusView() != null) {
					this.view.playerView.getFocusView().requestFocus();
				} else if (MoliFVideoFeedDetailView.isVisible(this.view.favoriteButton)) {
					this.view.favoriteButton.requestFocus();
				} else {
					this.view.primaryButton.requestFocus();
				}
			}
			this.view.hideLoading();
		}
	}
}
