/*
 * Finishes a day-scroll animation on the exercise graph: the graph drops the animation, takes the
 * target day index and redraws.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;

final class GraphAnimationListener implements Animation.AnimationListener {
	final LightExerciseGraphView graphView;
	final int index;
	
	GraphAnimationListener(LightExerciseGraphView graph, int index) {
		this.graphView = graph;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.graphView.clearAnimation();
		// The index changes only once the animation ends, so refresh draws the new day.
		this.graphView.currentDayIndex = this.index;
		this.graphView.refresh();
		// The scroll is over: the next key may start another.
		this.graphView.scrolling = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
