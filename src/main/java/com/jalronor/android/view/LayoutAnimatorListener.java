/*
 * Update listener that moves and resizes a view by linearly interpolating its RelativeLayout
 * margins, width and height. The start and target values come from a ViewPositionAnimator.
 */
package com.jalronor.android.view;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class LayoutAnimatorListener implements AnimatorUpdateListener
{
	final ViewPositionAnimator holder;
	
	LayoutAnimatorListener(ViewPositionAnimator holder)
	{
		this.holder = holder;
	}
	
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		float value = (Float)animation.getAnimatedValue();
		// The view's layout params must be RelativeLayout.LayoutParams for this cast to succeed.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.view.getLayoutParams();
		// Each field is start + (target - start) * value, truncated to int. For example, startLeft
		// 100, targetLeft 300 and value 0.25 give leftMargin 150.
		params.leftMargin = (int)(holder.startLeft + ((holder.targetLeft - holder.startLeft) * value));
		params.topMargin = (int)(holder.startTop + ((holder.targetTop - holder.startTop) * value));
		params.width = (int)(holder.startWidth + ((holder.targetWidth - holder.startWidth) * value));
		params.height = (int)(holder.startHeight + ((holder.targetHeight - holder.startHeight) * value));
		// Setting the params back makes the view lay out again with the new margins and size.
		holder.view.setLayoutParams(params);
	}

}
