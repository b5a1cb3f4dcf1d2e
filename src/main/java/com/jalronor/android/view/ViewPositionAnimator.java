/*
 * Moves and resizes a view inside a RelativeLayout by changing its margins and size, either at
 * once or through a ValueAnimator. A caller first calls saveLayout (or reset) to record the
 * current params as both start and target. It then sets the targets and an optional duration and
 * calls apply (or start). During an animation, LayoutAnimatorListener receives this object and its
 * start and target fields.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

public final class ViewPositionAnimator {
	private ValueAnimator animator;
	private int duration;
	View view;
	int startTop, startLeft, startWidth, startHeight;
	int targetTop, targetLeft, targetWidth, targetHeight;

	public ViewPositionAnimator(View view) {
		this.view = view;
	}

	public final ViewPositionAnimator setDuration2(int duration) {
		this.duration = duration;
		return this;
	}

	/**
	 * Cancels a running animation, then copies the current margins and size into start and target,
	 * so any target left unset keeps its current value. Without layout params, the fields keep
	 * their earlier values.
	 */
	public final ViewPositionAnimator saveLayout() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params != null) {
			targetLeft = startLeft = params.leftMargin;
			targetTop = startTop = params.topMargin;
			targetWidth = startWidth = params.width;
			targetHeight = startHeight = params.height;
		}
		return this;
	}

	public final ViewPositionAnimator setTargetWidth(int targetWidth) {
		// Targets are content sizes: padding is added on. Example: width(100) on a view with 10 px
		// padding on each side gives 120.
		this.targetWidth = view.getPaddingLeft() + targetWidth + view.getPaddingRight();
		return this;
	}

	public final ViewPositionAnimator setTargetHeight(int targetHeight) {
		this.targetHeight = view.getPaddingTop() + targetHeight + view.getPaddingBottom();
		return this;
	}

	public final ViewPositionAnimator setTargetTop(int targetTop) {
		// Positions refer to the content's top-left corner: padding is subtracted. Example:
		// top(50) with 8 px top padding gives a topMargin of 42.
		this.targetTop = targetTop - view.getPaddingTop();
		return this;
	}

	public final ViewPositionAnimator setTargetLeft(int targetLeft) {
		this.targetLeft = targetLeft - view.getPaddingLeft();
		return this;
	}

	// Short names used by HomePlayerView for the same steps: reset().left().top().width().height()
	// .duration().start().
	public final ViewPositionAnimator reset() {
		return saveLayout();
	}

	public final ViewPositionAnimator left(int left) {
		return setTargetLeft(left);
	}

	public final ViewPositionAnimator top(int top) {
		return setTargetTop(top);
	}

	public final ViewPositionAnimator width(int width) {
		return setTargetWidth(width);
	}

	public final ViewPositionAnimator height(int height) {
		return setTargetHeight(height);
	}

	public final ViewPositionAnimator duration(int duration) {
		return setDuration2(duration);
	}

	public final void start() {
		apply();
	}

	public final void apply() {
		if (view == null) {
			return;
		}
		
		// A zero or negative duration, the default if setDuration2 is never called, applies the
		// targets at once. Otherwise LayoutAnimatorListener applies each frame.
		if (duration <= 0) {
			// The cast requires the view's parent to be a RelativeLayout; any other params type
			// throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.leftMargin = targetLeft;
			params.topMargin = targetTop;
			params.width = targetWidth;
			params.height = targetHeight;
			view.setLayoutParams(params);
			
		} else {
	        // The animator runs a fraction from 0 to 1 and is kept so that the next saveLayout can
	        // cancel it.
	        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
	        animator.addUpdateListener(new LayoutAnimatorListener(this));
	        animator.start();
		}
	}
}
