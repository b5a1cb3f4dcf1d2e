/*
 * Bottom bar of the player. For any item it shows the progress control and a play/pause icon; for
 * a live channel it also shows the channel number, title, guide lines and a programme progress
 * bar. Through ObserverManager it gets play-state changes, which flip the icon, and guide updates,
 * which go to the UI thread as EpgUpdatedRunnable. setPlayItem fills the bar and, for channels,
 * starts a one-minute HideTimerTask.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.EpgItem;
import com.jalronor.android.model.EpgManager;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.view.widget.MRTextView;

import java.util.ArrayList;
import java.util.Timer;

public class BottomView extends RelativeLayout implements MRObserver {
	private PlayerProgressView progressView = null;
	
	private MRTextView channelNumView = null;
	private MRTextView channelTitleView = null;
	
	private LinearLayout epgLayout = null;
	private MRTextView epgNowView = null;
	private MRTextView epgNextView = null;
	private ProgressBar epgProgress = null;
	
	private ImageView playIcon = null;
	
	private Timer hideTimer = null;

	PlaybackController listener = null;
	PlayItem playItem = null;

	public BottomView(Context context) {
		super(context);
	}

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only live channels are handled. With two or more guide entries, the first is now and the
	 * second is next; with one, next shows the loading label; with none, both lines do. The now
	 * and next views are used without a null check, and setPlayItem checks them before its own
	 * call.
	 */
	final void refreshEpg(boolean force) {
		if (playItem == null || !(playItem instanceof LiveChannel)) {
			return;
		}
		final LiveChannel channel = (LiveChannel)playItem;
		ArrayList<EpgItem> epgItems = EpgManager.getInstance().getEpgItems(channel.channelId, force);
		if (epgItems.size() > 1) {
			epgNowView.setText(String.format(getContext().getString(R.string.label_epg_playing), epgItems.get(0).title));
			epgNextView.setText(epgItems.get(1).toString());
		} else if (epgItems.size() == 1) {
			epgNowView.setText(String.format(getContext().getString(R.string.label_epg_playing), epgItems.get(0).title));
			epgNextView.setText(getContext().getString(R.string.label_epg_loading));
		} else {
			epgNowView.setText(getContext().getString(R.string.label_epg_loading));
			epgNextView.setText(getContext().getString(R.string.label_epg_loading));
		}
		
		if (epgProgress != null) {
			if (epgItems.size() > 1) {
				epgProgress.setVisibility(View.VISIBLE);
				// percentage of the current programme already played
				long endTime = epgItems.get(1).startTime.getTime();
				long startTime = epgItems.get(0).startTime.getTime();
				// The current programme is taken to end when the next one starts. For example,
				// start 20:00, next 21:00 and now 20:15 give 15 min × 100 / 60 min = 25. Any
				// result outside 0–100 leaves the bar unchanged.
				long progress = (System.currentTimeMillis() - startTime) * 100 / (endTime - startTime);
				if (progress >= 0 && progress <= 100)
					epgProgress.setProgress((int)progress);
			} else {
				// With fewer than two entries, the bar stays visible but is reset to zero.
				epgProgress.setVisibility(View.VISIBLE);
				epgProgress.setProgress(0);
			}
		}
	}
	
	/**
	 * Cancelling and purging the old timer before creating the new one means a restart never
	 * leaves an earlier HideTimerTask to run as well.
	 */
	final void restartHideTimer() {
		if(hideTimer != null) {
			hideTimer.cancel();
			hideTimer.purge();
			hideTimer = null;
		}
		
		hideTimer = new Timer();
		hideTimer.schedule(new HideTimerTask(this), 60000);
	}
	
	public final void hideControls() {
		if (progressView != null)
			progressView.hide();
		setPlayIcon(false);
	}
	
	public final void setProgress(int position, int duration) {
		if (progressView != null)
			progressView.setProgress(position, duration);
	}

	/**
	 * Any hide timer is cancelled first, so a timer from the previous item cannot run for this
	 * one. A live channel fills the views and starts a new timer only when all four channel and
	 * guide views exist. A null item only clears the timer and the stored item; the shown texts
	 * stay.
	 */
	public final void setPlayItem(PlayItem playItem) {
		if(hideTimer != null) {
			hideTimer.cancel();
			hideTimer.purge();
			hideTimer = null;
		}
		
		this.playItem = playItem;
		
		if(playItem != null) {
			if (progressView != null)
				progressView.updateVisibilityForItem(playItem);

			if (playItem instanceof LiveChannel 
				&& channelNumView != null && channelTitleView != null && epgNowView != null && epgNextView != null) {
				LiveChannel channel = (LiveChannel)playItem;
				channelNumView.setText(String.valueOf(channel.num));
				channelTitleView.setText(channel.title);
				
				refreshEpg(true);
				
				restartHideTimer();
			}
		}
	}
	
	public final void setBottomListener(PlaybackController listener) {
		this.listener = listener;
		if (progressView != null)
			progressView.setController(this.listener);
	}
	
	/**
	 * true, meaning playing, shows the pause image; false shows the play image.
	 */
	public final void setPlayIcon(boolean isPlay) {
		if (playIcon != null) {
			if(isPlay)
				playIcon.setImageResource(R.drawable.icon_pause);
			else
				playIcon.setImageResource(R.drawable.icon_play);
		}
		
	}
	
	public final void resetProgress() {
		if (progressView != null)
			progressView.resetProgress();
		setPlayIcon(false);
	}
	
	public final PlayerProgressView getProgressView() {
		return progressView;
	}

	public final boolean isProgressShowing() {
		return progressView == null ? false : progressView.isShowing();
	}

	/**
	 * A guide update is acted on only when the second argument is a String. A play-state change
	 * carries a Boolean whose negation becomes isPlay, so true there shows the play image.
	 */
	@Override
	public void notify(String key, Object object1, Object object2) {
		if (key.equals("notify_epgupdated") && object2 != null && object2 instanceof String) {
			Utility.runInUIThread(new EpgUpdatedRunnable(this, object2));
		} else if(key.equals("notify_playstate_changed")) {
			setPlayIcon(!(Boolean)object2);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ObserverManager.getInstance().removeObserver(this);
		if(hideTimer != null) {
			hideTimer.cancel();
			hideTimer.purge();
			hideTimer = null;
		}
		// This must run before progressView is nulled; otherwise the progress reset would be
		// skipped.
		resetProgress();
		progressView = null;
		channelNumView = null;
		channelTitleView = null;
		
		epgLayout = null;
		epgNowView =  null;
		epgNextView = null;
		epgProgress = null;
		
		listener = null;
		playItem = null;
		
		removeAllViews();
		super.onDetachedFromWindow();
	}

	/**
	 * Registers for play-state changes only when a play icon exists, and for guide updates only
	 * when the now line exists. Edit mode skips every lookup.
	 */
	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			progressView = (PlayerProgressView) findViewById(R.id.view_player_progress);
			channelNumView = (MRTextView) findViewById(R.id.view_player_channel_num);
			channelTitleView = (MRTextView) findViewById(R.id.view_player_channel_title);
			
			epgLayout = (LinearLayout) findViewById(R.id.view_player_epg_item);
			epgNowView =  (MRTextView) findViewById(R.id.view_player_epg_now);
			epgNextView = (MRTextView) findViewById(R.id.view_player_epg_next);
			epgProgress = (ProgressBar) findViewById(R.id.view_player_epg_progress);
			
			playIcon = (ImageView) findViewById(R.id.view_player_play_icon);
			if (playIcon != null) {
				playIcon.setOnClickListener(new PlayIconClickListener(this));
				
				ObserverManager.getInstance().addObserver("notify_playstate_changed", this);
			}
			if (epgNowView != null) {
				ObserverManager.getInstance().addObserver("notify_epgupdated", this);
			}
		}
		super.onFinishInflate();
	}
	
}
