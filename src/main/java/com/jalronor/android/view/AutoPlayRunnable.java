/*
 * Deferred task that asks the scroll view's adapter to auto-play. It does nothing while the view
 * is detached or has no adapter.
 */
package com.jalronor.android.view;

final class AutoPlayRunnable implements Runnable {
	
	final FVideoDetailsScrollView scrollView;

	AutoPlayRunnable(FVideoDetailsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		if (scrollView.attached && scrollView.adapter != null) {
			scrollView.adapter.autoPlay();
		}
	}

}
