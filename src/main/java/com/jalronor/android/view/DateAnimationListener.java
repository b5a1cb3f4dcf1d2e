/*
 * When the first stage of a date change ends, builds and starts a 100 ms second stage on the date
 * list's current date view. That stage holds a 1.5× scale around the view's centre and slides the
 * view in sideways, and its own end goes to AnimationEndListener.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

final class DateAnimationListener implements Animation.AnimationListener {
	
	final DateListView dateList;
	
	final boolean forward;
	
	DateAnimationListener(DateListView dateList, boolean forward) {
		this.dateList = dateList;
		this.forward = forward;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		AnimationSet animation = new AnimationSet(true);
		// The from and to scales are equal, so the view stays at 1.5× for the whole stage instead
		// of growing.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.5f, 1.5f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);	
		// Forward moves x from -0.5 to 0 of the view's width, entering from the left; backward
		// moves from +0.5, entering from the right.
		if (forward) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f);
			animation.addAnimation(scaleAnimation);
			animation.addAnimation(translateAnimation);
		} else {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.addAnimation(scaleAnimation);
			animation.addAnimation(translateAnimation);
		}
		// Keeps the final transform after the run, so the date does not snap back to its unscaled
		// place.
		animation.setFillAfter(true);
		animation.setDuration(100);
		animation.setAnimationListener(new AnimationEndListener(this));
		dateList.currentDateView.startAnimation(animation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
