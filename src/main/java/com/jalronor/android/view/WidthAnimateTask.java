/*
 * Runnable that animates the feed detail view's width from fromWidth to toWidth over 30 ms through
 * WidthAnimation, keeps the final width, and attaches an EmptyAnimationListener.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class WidthAnimateTask implements Runnable {
	final FVideoFeedDetailView view;

	final int fromWidth;
	final int toWidth;
	
	WidthAnimateTask(FVideoFeedDetailView view, int fromWidth, int toWidth) {
		this.view = view;
		this.fromWidth = fromWidth;
		this.toWidth = toWidth;
	}

	@Override
	public final void run() {
		// WidthAnimation computes toWidth plus delta times progress, so going from 400 to 300
		// gives a delta of 100 and widths of 400, 350 and 300 at 0, 0.5 and 1.
		final int widthDelta = fromWidth - toWidth;
		
		Animation anim = new WidthAnimation(this, widthDelta);
        anim.setFillAfter(true);
        anim.setDuration(30);
        view.startAnimation(anim);
        anim.setAnimationListener(new EmptyAnimationListener(this));		
	}
}
