package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Removes the given view from the container after the back-home animation ends, then reports
 * completion. Cancel, repeat and start are ignored.
 */
final class BackHomeAnimatorListener implements AnimatorListener {
	
	final ContainerFrameLayout layout;
	
	final View removedView;
	
	BackHomeAnimatorListener(ContainerFrameLayout layout, View removedView) {
		this.layout = layout;
		this.removedView = removedView;
	}

	@Override
	public final void onAnimationCancel(Animator proxy) {
	}

	@Override
	public final void onAnimationEnd(Animator proxy) {
		layout.removeView(removedView);
		ContainerFrameLayout.onBackHomeDone(layout);
		// The home notification fires only once a single child (the base) is left.
		if (layout.getChildCount() == 1) {
			ObserverManager.getInstance().notify("notify_backhome", layout, null);
		}
	}

	@Override
	public final void onAnimationRepeat(Animator proxy) {
	}

	@Override
	public final void onAnimationStart(Animator proxy) {
	}

}
