/*
 * Ends the second stage of the date list's selection animation by handing its end to the date
 * list's static onDateAnimationEnd. Repeat and start events are ignored.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	
	final DateAnimationListener parent;

	AnimationEndListener(DateAnimationListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		DateListView.onDateAnimationEnd(parent.dateList);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
