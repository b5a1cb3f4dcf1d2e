/*
 * Polls the scroll view's horizontal offset. If the offset has not moved since the last check, the
 * scroll is marked idle and polling stops. Otherwise the scroll is marked as flinging, the offset
 * is stored as the pending position and the check is reposted after scrollThreshold ms.
 */
package com.jalronor.android.view;

final class ScrollFlingRunnable implements Runnable {
	
	final FVideoDetailsScrollView scrollView;
	
	ScrollFlingRunnable(FVideoDetailsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		if (scrollView.getScrollX() == scrollView.pendingScrollPosition) {
			scrollView.scrollState = ScrollState.IDLE;
			if (scrollView.gestureHandler != null) {
				scrollView.gestureHandler.onScrollStopped();
			}
			scrollView.handler.removeCallbacks(this);
		} else {
			scrollView.scrollState = ScrollState.FLING;
			if (scrollView.gestureHandler != null) {
				scrollView.gestureHandler.onScrollStopped();
			}
			scrollView.pendingScrollPosition = scrollView.getScrollX();
			scrollView.handler.postDelayed(this, scrollView.scrollThreshold);
		}
	}

}
