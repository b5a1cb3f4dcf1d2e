/*
 * Posted runnable that scrolls the scroll view's recycler list to a stored position and reveals
 * it, and does nothing once the scroll view reports it is detached.
 */
package com.jalronor.android.view;

import android.view.View;

final class DelayedSectionShow implements Runnable {
	final FVideoDetailsScrollView scrollView;
	final int position;

	DelayedSectionShow(FVideoDetailsScrollView scrollView, int position) {
		this.scrollView = scrollView;
		this.position = position;
	}

	@Override
	public final void run() {
		if (scrollView.attached) {
			scrollView.recyclerView.scrollToPosition(position);
	    	scrollView.recyclerView.setVisibility(View.VISIBLE);
	        // Focus goes to the list only while the placeholder still holds it, so any focus the
	        // user has moved meanwhile is left alone.
	        if (scrollView.tempFocusView.isFocused()) {
	     	   scrollView.recyclerView.requestFocus();
	        }
		}
		return;
	}
}
