/*
 * Only onAnimationEnd acts. It posts to the activity's handler a runnable that detaches
 * searchStarView from its parent, clears the field and gives focus back to savedFocusView.
 */
package com.jalronor.android.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

/** Once the star view has slid out it is removed and focus goes back where it was. */
final class SearchStarHideListener implements Animation.AnimationListener {
	final WebVideoActivity activity;

	SearchStarHideListener(WebVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// With no handler, nothing is posted: the star view stays attached and focus is not
		// restored.
		if (activity.handler == null)
			return;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.searchStarView != null) {
					((ViewGroup) activity.searchStarView.getParent()).removeView(activity.searchStarView);
					// Clearing the field lets a later show create a fresh star view, and turns a
					// second run of this runnable into a focus-only step.
					activity.searchStarView = null;
				}
				if (activity.savedFocusView != null)
					activity.savedFocusView.requestFocus();
			}
		});
	}
}
