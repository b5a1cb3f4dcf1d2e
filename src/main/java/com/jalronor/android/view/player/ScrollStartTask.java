/*
 * A Runnable posted to start the scroll of a ScrollSubtitleContainerView.
 */
package com.jalronor.android.view.player;

/**
 * Starts the texts' pass once their width is known: from the offset they start at, left until
 * the last one has left the view, in animTime milliseconds.
 */
final class ScrollStartTask implements Runnable {
	final ScrollSubtitleContainerView view;

	ScrollStartTask(ScrollSubtitleContainerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.contentLayout == null)
			return;
		// A width of 0 means none was set, so the laid-out width of the content is taken; running
		// after layout is what makes that width non-zero.
		if (view.freeMessageWidth == 0)
			view.freeMessageWidth = view.contentLayout.getWidth();
		view.runScrollAnimation(-view.freeMessageWidth, view.animTime);
	}
}
