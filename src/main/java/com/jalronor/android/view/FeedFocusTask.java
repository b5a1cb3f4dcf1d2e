/*
 * Moves focus to the feed detail view's focus target, or to the favorite button when
 * getFocusTarget returns null. Unlike FeedFocusRestoreTask, it checks no guard first.
 */
package com.jalronor.android.view;

import android.view.View;

final class FeedFocusTask implements Runnable {
	final MoliFVideoFeedDetailView view;

	FeedFocusTask(MoliFVideoFeedDetailView detailView) {
		this.view = detailView;
	}

	@Override
	public final void run() {
		View focusTarget = MoliFVideoFeedDetailView.getFocusTarget(this.view);
		if (focusTarget != null) {
			focusTarget.requestFocus();
		} else {
			this.view.favoriteButton.requestFocus();
		}
	}
}
