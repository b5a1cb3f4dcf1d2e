/*
 * Holds a version text and a tip text, slides a given view vertically, and schedules switchTask to
 * run 10 seconds after each slide. Attaching shows the version text at its rest position at once.
 * Detaching cancels the timer, clears both texts' animations and hides them.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

public class AutoSwitchRelativeLayout extends RelativeLayout {
	TextView versionView;
	TextView tipView;
	
	private final long switchInterval = 10000;//自动切换间隔
	private final long animationDuration = 200;//动画时长
	
	private final int positionFirst = 0;
	private final int positionSecond = 1;
	/**
	 * Y offsets are fractions of the view's own height. Position 0 moves from 1 to 0, sliding in
	 * from below to rest; position 1 moves from 0 to -1, sliding up out of place.
	 */
	private float[] offsets = {1, 0, -1};//位置偏移
	
	private Runnable switchTask = new AutoSwitchTask(this);
	
	public AutoSwitchRelativeLayout(Context context) {
		super(context);
	}

	public AutoSwitchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSwitchRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final void slideTo(int position, View view, boolean animation) {
		// Any pending switch is cancelled first and reposted at the end, so the 10-second wait
		// restarts after every slide. A null view only cancels it.
		removeCallbacks(switchTask);
		if(view == null) return;
		
		float fromYOffset = 0;
		float toYOffset = 0;
		if(position == positionFirst) {
			fromYOffset = offsets[0];
			toYOffset = offsets[1];
		} else if(position == positionSecond) {
			fromYOffset = offsets[1];
			toYOffset = offsets[2];
		}
		// Any other position leaves both offsets at 0, so the view does not move.
		TranslateAnimation animSlide = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, fromYOffset,
				TranslateAnimation.RELATIVE_TO_SELF, toYOffset);
		// Fill-after keeps the view at its end offset once the slide finishes. With animation
		// false the duration is 0, so the view jumps straight there.
		animSlide.setFillAfter(true);
		animSlide.setDuration(animation ? animationDuration : 0);
		view.startAnimation(animSlide);
		
		animSlide.setAnimationListener(new AnimationVisibilityListener(this, position, view));
		
		postDelayed(switchTask, switchInterval);
	}
	
	static void animateView(AutoSwitchRelativeLayout layout, int position, View view) {
		layout.slideTo(position, view, true);
	}
	
	@Override
	protected void onAttachedToWindow() {
		removeCallbacks(switchTask);
		// slideTo below cancels this post again and reposts it only when versionView is set.
		postDelayed(switchTask, switchInterval);
		
		slideTo(positionFirst, versionView, false);
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(switchTask);
		if(versionView != null) {
			versionView.clearAnimation();
			versionView.setVisibility(View.INVISIBLE);
		}
		if(tipView != null) {
			tipView.clearAnimation();
			tipView.setVisibility(View.INVISIBLE);
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		versionView = (TextView) this.findViewById(R.id.screen_saver_version_view);
		final BuildType type = AppConfig.getBuildType();
		String versionStr = "";
		// The format is chosen by build type, and other types leave it empty; it is then filled
		// with the version name.
		if(type == BuildType.Official) {
			versionStr = getResources().getString(R.string.version_official_format);
		} else if(type == BuildType.Beta) {
			versionStr = getResources().getString(R.string.version_beta_format);
		} else if(type == BuildType.Dev) {
			versionStr = getResources().getString(R.string.version_dev_format);
		}
		versionView.setText(String.format(versionStr, Utility.getVersionName()));
		
		tipView = (TextView) this.findViewById(R.id.screen_saver_tip_view);
		tipView.setText(getResources().getString(R.string.screen_saver_tip_format));
		
		super.onFinishInflate();
	}
}
