/*
 * Animation listener attached to a menu column's slide-out animation; when the animation ends, it
 * removes that column from the PlayerMenu in a later turn of the message loop.
 */
package com.jalronor.android.view.player;

import android.view.animation.Animation;

import com.jalronor.android.view.OptListView;

/**
 * Takes the deepest menu column off once it has slid out.
 */
final class PopColumnAnimationListener implements Animation.AnimationListener {
	final PlayerMenu menu;
	final OptListView column;

	PopColumnAnimationListener(PlayerMenu menu, OptListView column) {
		this.menu = menu;
		this.column = column;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posted: the column cannot leave its parent while the parent draws it.
		column.post(new Runnable() {
			@Override
			public void run() {
				// The column may already have left its parent by the time the post runs, and
				// popColumn is then skipped.
				if (column.getParent() != null)
					menu.popColumn(column);
			}
		});
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
