/*
 * UI step after a tag page loads: it adds the page to the view's pages and to the adapter, or
 * drops it.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.ErrorReporter;
import com.jalronor.android.model.FVideoPage;

/** Shows a page of the tag's videos while its key is still asked for; an empty tag says so. */
final class VideoListLoadedTask implements Runnable {
	final FVideoTagRelatedView view;
	final String key;
	final FVideoPage page;

	VideoListLoadedTask(FVideoTagRelatedView view, String key, FVideoPage page) {
		this.view = view;
		this.key = key;
		this.page = page;
	}

	@Override
	public final void run() {
		// loading is reset even when the answer is dropped.
		view.loading = false;
		// The page is dropped when its key is no longer in loadedKeys or the view is detached.
		if (!view.loadedKeys.contains(key) || !view.attached)
			return;
		if (page == null) {
			// A failed load removes its key, so the same page can be requested again, and reports
			// an error.
			view.loadedKeys.remove(key);
			ErrorReporter.reportError();
			return;
		}
		view.pages.add(page);
		// The first page replaces the adapter's items; later pages are appended.
		if (view.pages.size() == 1)
			view.listAdapter.setItems(page.getItems());
		else
			view.listAdapter.appendItems(page.getItems());
		view.emptyTextView.setVisibility(view.listAdapter.getRealItemCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
