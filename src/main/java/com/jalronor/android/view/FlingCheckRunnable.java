/*
 * Detects the end of a fling by polling the details view's scrollX every scrollThreshold ms and
 * reposting itself until two polls match.
 */
package com.jalronor.android.view;

final class FlingCheckRunnable implements Runnable {
	final MoliFVideoDetailsScrollView view;

	FlingCheckRunnable(MoliFVideoDetailsScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public final void run() {
		// Unchanged scrollX since the last poll, e.g. 300 then 300, means scrolling stopped, so
		// polling ends.
		if (this.view.getScrollX() == this.view.pendingPosition) {
			this.view.scrollState = DetailsScrollState.IDLE;
			if (this.view.scrollStateListener != null) {
				this.view.scrollStateListener.onStateChanged(this.view.scrollState);
			}
			this.view.handler.removeCallbacks(this);
		} else {
			this.view.scrollState = DetailsScrollState.FLING;
			if (this.view.scrollStateListener != null) {
				this.view.scrollStateListener.onStateChanged(this.view.scrollState);
			}
			this.view.pendingPosition = this.view.getScrollX();
			this.view.handler.postDelayed(this, this.view.scrollThreshold);
		}
	}
}
