/*
 * Shows a volume indicator that slides in from the right, fills a level bar in proportion to a
 * 0–100 volume, and hides itself 8 s after the last show. hideRunnable is created on attach and
 * cleared on detach, and the track, level and icon views come from inflation. If the track is not
 * measured yet, the update is retried by posting a VolumeUpdateTask.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

public class PlayerVolumeView extends LinearLayout {
	View track, level;
	ImageView icon;
	Runnable hideRunnable;
	
	public PlayerVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerVolumeView(Context context) {
		super(context);
	}

	// Slides the view out to the right, unless it is already gone
	void hideVolume() {
		if (getVisibility() != GONE) {
			// Slides right by the view's full width over 100 ms; VolumeHideListener receives the
			// animation events.
			TranslateAnimation translate = new TranslateAnimation(0, getWidth(), 0, 0);
			translate.setDuration(100);
			translate.setAnimationListener(new VolumeHideListener(this));
			startAnimation(translate);
		}
	}
	
	/**
	 * Does nothing unless all three child views were found. Removing hideRunnable first restarts
	 * the 8-second hide timer on every call.
	 */
	public final void showVolume(int normalRes, int muteRes, int volume) {
		if (null == track || null == level || null == icon)
			return;
		
		removeCallbacks(hideRunnable);
		
		if (getVisibility() == GONE) {
			setVisibility(VISIBLE);
			TranslateAnimation translate = new TranslateAnimation(getWidth(), 0, 0, 0);
			translate.setDuration(100);
			startAnimation(translate);
		}
		
		final int height = track.getHeight();
		// A track height of 0 means no layout yet, so the same update is posted to run later.
		if (height <= 0) {
			post(new VolumeUpdateTask(this, volume, muteRes, normalRes));
			return;
		}
		
		// A volume of 0 or less shows the mute icon and hides the level bar.
		if (volume <= 0) {
			level.setVisibility(GONE);
			icon.setImageResource(muteRes);
		} else {
			icon.setImageResource(normalRes);
			level.setVisibility(VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) level.getLayoutParams();
			if (params == null) {
				return;
			}
			// The level height is the volume's share of the track; a 200 px track at volume 35
			// gives 70 px. When the level has no layout params, it returns before the hide is
			// scheduled.
			params.height = height * volume / 100;
			level.setLayoutParams(params);
		}
		postDelayed(hideRunnable, 8000);
	}
	
	@Override
	protected void onAttachedToWindow() {
		hideRunnable = new VolumeHideTask(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		hideRunnable = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			track = findViewById(R.id.volumeTrack);
			level = findViewById(R.id.volumeLevel);
			icon = (ImageView) findViewById(R.id.volumeIcon);
		}
		
		super.onFinishInflate();
	}
}
