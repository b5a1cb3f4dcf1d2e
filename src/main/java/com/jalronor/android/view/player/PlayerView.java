/*
 * Hosts the video surface, a subtitle view, an optional music view and an optional bottom ad image
 * for the current player. bind attaches a PlayerManager, shows the music view for audio, and takes
 * an ad URL from the item when it is a LiveChannel or WebVideoPlayItem. For that URL it adds a
 * bottom-aligned ImageView and runs AdImageLoadTask in the background. clearView undoes bind and
 * drops the surface, while onFinishInflate locates the fixed children.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideoPlayItem;

public class PlayerView extends RelativeLayout {
	/**
	 * URL chosen in bind, or null when the item carries none.
	 */
	String adBottomUrl = null;
	
	private SubTitleView subtitleView;
	private MusicView musicView;
	private LinearLayout videoContainer;
	private PlayerManager playerController;
	private LinearLayout backgroundLayout;
	ImageView adImage;
	
	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerView(Context context) {
		super(context);
	}

	/**
	 * Inflates the music view lazily and inserts it at child index 1, above the first child in
	 * drawing order. Hiding removes it and nulls the field, so the next show inflates a fresh one.
	 */
	private void setMusicViewVisible(boolean visible) {
		if (visible && null == musicView) {
			musicView = (MusicView) LayoutInflater.from(getContext()).inflate(R.layout.musicview, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(musicView, 1, lp);
		} else if (!visible && null != musicView) {
			removeView(musicView);
			musicView = null;
		}
	}

	/**
	 * Returns the view to its unbound state: no controller, ad or music view, cleared subtitles
	 * and an empty video container.
	 */
	public final void clearView() {
		playerController = null;
		adBottomUrl = null;
		setMusicViewVisible(false);
		if (null != subtitleView)
			subtitleView.clear();
		if (null != videoContainer)
			videoContainer.removeAllViews();
		if (null != backgroundLayout && 0 != backgroundLayout.getChildCount())
			backgroundLayout.removeAllViews();
		if (null != backgroundLayout)
			backgroundLayout.setBackgroundColor(Color.BLACK);
		if (null != adImage) {
			removeView(adImage);
			adImage = null;
		}
	}

	public final void showSubtitle(int trackNum, String text) {
		if (null != subtitleView)
			subtitleView.setSubtitleText(trackNum, text);
	}

	/**
	 * Replaces any earlier surface; a null surface is ignored and the current one stays.
	 */
	public final void setVideoSurface(SurfaceView surface) {
		if (null != videoContainer && null != surface) {
			videoContainer.removeAllViews();
			videoContainer.addView(surface);
		}
	}

	/**
	 * The controller must be non-null, since its play item is read right away.
	 */
	public final void bind(PlayerManager controller, boolean isMusic) {
		playerController = controller;
		if (isMusic)
			setMusicViewVisible(true);
		if (null != backgroundLayout)
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		
		PlayItem item = this.playerController.getPlayItem();
		// LiveChannel is checked before WebVideoPlayItem; other item types or an empty URL leave
		// no ad.
		if (item != null && item instanceof LiveChannel && !Utility.stringIsEmpty(((LiveChannel)item).ad_bottom)) {
			adBottomUrl = ((LiveChannel)item).ad_bottom;
		} else if (item != null && item instanceof WebVideoPlayItem && !Utility.stringIsEmpty(((WebVideoPlayItem)item).ad_bottom)) {
			adBottomUrl = ((WebVideoPlayItem)item).ad_bottom;
		} else {
			adBottomUrl = null;
		}
		// The image is created only when none exists, so a repeated bind adds no second image,
		// though adBottomUrl is still updated.
		if (!Utility.stringIsEmpty(adBottomUrl) && null == adImage) {
			adImage = new ImageView(getContext());
			adImage.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			addView(adImage, lp);
			Utility.runInBackground(new AdImageLoadTask(this));
		}
	}


	@Override
	protected void onDetachedFromWindow() {
		// Drops child references and the controller, then removes all children.
		videoContainer = null;
		musicView = null;
		subtitleView = null;
		playerController = null;
		backgroundLayout = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			videoContainer = (LinearLayout) findViewById(R.id.video_container);
			subtitleView = (SubTitleView) findViewById(R.id.subtitle_view);
		}
		super.onFinishInflate();
	}
}
