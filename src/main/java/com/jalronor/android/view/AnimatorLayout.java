/*
 * Animates three dot images with endlessly repeating vertical stretches while the layout is
 * attached and visible. Attaching and setVisibility(VISIBLE) start the animations, and detaching
 * and hiding cancel them. Each start cancels the old set first, so animations never stack.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

public class AnimatorLayout extends RelativeLayout {
	private ImageView firstDot = null;
	private ImageView secondDot = null;
	private ImageView thirdDot = null;
	private ScaleAnimation firstAnim = null;
	private ScaleAnimation secondAnim = null;
	private ScaleAnimation thirdAnim = null;
	
	public AnimatorLayout(Context context) {
		super(context);
	}
	public AnimatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AnimatorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void startAnimations() {
		stopAnimations();
		
		// Width stays at 1, while height grows to 2.5, 4 and 3 times its size. The pivot is the
		// view's bottom-right corner, so each dot stretches upward from its base.
		firstAnim = new ScaleAnimation(1, 1, 1, 2.5f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		secondAnim = new ScaleAnimation(1, 1, 1, 4, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		thirdAnim = new ScaleAnimation(1, 1, 1, 3, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		
		// REVERSE with INFINITE makes each dot grow and then shrink back forever. The different
		// durations (1000, 500 and 800 ms) keep the three dots out of step.
		firstAnim.setRepeatCount(Animation.INFINITE);
		firstAnim.setRepeatMode(Animation.REVERSE);
		firstAnim.setDuration(1000);
		
		secondAnim.setRepeatCount(Animation.INFINITE);
		secondAnim.setRepeatMode(Animation.REVERSE);
		secondAnim.setDuration(500);
		
		thirdAnim.setRepeatCount(Animation.INFINITE);
		thirdAnim.setRepeatMode(Animation.REVERSE);
		thirdAnim.setDuration(800);
		
		firstDot.startAnimation(firstAnim);
		secondDot.startAnimation(secondAnim);
		thirdDot.startAnimation(thirdAnim);
	}
	
	private void stopAnimations() {
		if(firstAnim != null) {
			firstAnim.cancel();
			firstAnim = null;
		}
		
		if(secondAnim != null) {
			secondAnim.cancel();
			secondAnim = null;
		}
		
		if(thirdAnim != null) {
			thirdAnim.cancel();
			thirdAnim = null;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a visible layout starts animating on attach; a hidden one starts later through
		// setVisibility.
		if(this.getVisibility() == View.VISIBLE) {
			startAnimations();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		stopAnimations();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!this.isInEditMode()) {
			firstDot = (ImageView) this.findViewById(R.id.first_dot_img);
			secondDot = (ImageView) this.findViewById(R.id.second_dot_img);
			thirdDot = (ImageView) this.findViewById(R.id.third_dot_img);
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		boolean visible = visibility == View.VISIBLE;
		// Animations are cancelled before hiding and started only after the view is visible, and
		// every VISIBLE call restarts them from scratch.
		if(!visible) {
			stopAnimations();
		}
		super.setVisibility(visibility);
		if(visible) {
			startAnimations();
		}
	}
}
