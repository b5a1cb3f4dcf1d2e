/*
 * Restores focus after FeedPageTask applies a first page, acting only while the view's focusGuard
 * still holds focus.
 */
package com.jalronor.android.view;

import android.view.View;

final class FeedFocusRestoreTask implements Runnable {
	final FeedPageTask task;

	FeedFocusRestoreTask(FeedPageTask feedPage) {
		this.task = feedPage;
	}

	@Override
	public final void run() {
		View target;
		if (!this.task.view.focusGuard.isFocused()) {
			return;
		}
		target = MoliFVideoFeedDetailView.getFocusTarget(this.task.view);
		// Fallback order: the view's focus target if one exists and the empty view is not showing,
		// then the favorite button if visible, else the primary button.
		if (target != null && this.task.view.emptyView.getVisibility() != View.VISIBLE) {
			target.requestFocus();
		} else if (MoliFVideoFeedDetailView.isVisible(this.task.view.favoriteButton)) {
			this.task.view.favoriteButton.requestFocus();
		} else {
			this.task.view.primaryButton.requestFocus();
		}
	}
}
