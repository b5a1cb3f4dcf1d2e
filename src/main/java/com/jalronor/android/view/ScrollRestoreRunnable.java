/*
 * Deferred scroll to one child that does nothing until the scroll view reports itself ready. It
 * then clears the focus state, makes the focus view visible again and scrolls to the child,
 * animated or not as requested.
 */
package com.jalronor.android.view;

import android.view.View;

final class ScrollRestoreRunnable implements Runnable {
	
	final FVideoDetailsScrollView scrollView;
	
	final View child;
	
	final boolean animated;

	ScrollRestoreRunnable(FVideoDetailsScrollView scrollView, View child, boolean animated) {
		this.scrollView = scrollView;
		this.child = child;
		this.animated = animated;
	}
	
	@Override
	public final void run() {
		if (scrollView.isScrollReady() == false) {
			return;
		}
		FVideoDetailsScrollView.clearFocusState(scrollView);
		if (scrollView.focusView != null) {
			scrollView.focusView.setVisibility(View.VISIBLE);
		}
		scrollView.scrollToChild(child, animated);
	}

}
