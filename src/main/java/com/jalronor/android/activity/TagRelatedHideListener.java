/*
 * Only onAnimationEnd acts. Through the activity's handler it detaches tagRelatedView from its
 * parent, clears the field and returns focus to savedFocusView.
 */
package com.jalronor.android.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

/** Once the tag overlay has slid out it is removed and focus goes back where it was. */
final class TagRelatedHideListener implements Animation.AnimationListener {
	final FVideoChannelActivity activity;

	TagRelatedHideListener(FVideoChannelActivity activity) {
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
		// Without a handler nothing is posted, so the overlay stays attached and focus stays where
		// it is.
		if (activity.handler == null)
			return;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.tagRelatedView != null) {
					((ViewGroup) activity.tagRelatedView.getParent()).removeView(activity.tagRelatedView);
					// The cleared field lets a new overlay be added later and keeps a repeated run
					// from removing anything twice.
					activity.tagRelatedView = null;
				}
				if (activity.savedFocusView != null)
					activity.savedFocusView.requestFocus();
			}
		});
	}
}
