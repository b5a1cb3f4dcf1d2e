/*
 * Animation that resizes the task's view on each frame by replacing its layout params rather than
 * transforming how it is drawn.
 */
package com.jalronor.android.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

final class WidthAnimation extends Animation {
	final WidthAnimateTask task;
	final int delta;
	
	WidthAnimation(WidthAnimateTask task, int delta) {
		super();
		this.task = task;
		this.delta = delta;
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		int width = (int) (task.toWidth + delta * interpolatedTime);
        // New RelativeLayout params on each frame discard any rules or margins the view had,
        // leaving only the computed width, the full parent height and a zero left margin.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.leftMargin = 0;
        task.view.setLayoutParams(rlp);
	}
}
