/*
 * Centre overlay of the player that shows a spinning loading icon with title and sub text, briefly
 * a volume or brightness icon, or on TV an idle play icon. visibleRequested marks an active
 * loading show and gates the hint and sub text setters. pendingShow is set while a volume or
 * brightness icon is up, and it stops dismiss() from hiding the view until forceDismiss() or the
 * idle path clears it.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

public class CenterInfoView extends LinearLayout {
	private TextView titleText = null;
	private ImageView iconView = null;
	private TextView subText = null;
	private ImageView brightnessIcon;
	PlaybackController listener = null;
	/**
	 * 0 picks moli_loading_p, and 1 (set by setLoadingMode) picks moli_loading_l and also sets the
	 * default message. The mode matters only when the inflated icon had no drawable, because
	 * defaultIcon takes precedence.
	 */
	private int iconMode = 0;
	private Drawable defaultIcon = null;

	boolean pendingShow;
	private boolean visibleRequested;

	private Runnable hideRunnable = new CenterHideRunnable(this);

	public CenterInfoView(Context context) {
		super(context);
	}

	public CenterInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Showing swaps in the icon, stops any spin and clears the texts. Hiding depends on playback:
	 * when not playing it falls to the idle state at once; otherwise it reposts CenterHideRunnable
	 * two seconds out, so repeated adjustments keep the icon up. listener must be set before a
	 * hide call.
	 */
	private void showIcon(int res, boolean show) {
		if (iconView != null) {
			if (show) {
				pendingShow = true;
				setVisibility(View.VISIBLE);
				iconView.clearAnimation();
				iconView.setImageResource(res);
				clearText();
			} else {
				if (!listener.isPlaying()) {
					pendingShow = false;
					showTvIdle();
				} else if (hideRunnable != null) {
					removeCallbacks(hideRunnable);
					postDelayed(hideRunnable, 2000);
				}
			}
		}

	}

	private void clearText() {
		if (subText != null) {
			subText.setText("");
			subText.setVisibility(View.GONE);
		}
		if (titleText != null)
			titleText.setText("");
	}

	public final void setLoadingMode() {
		iconMode = 1;
	}

	public final void setListener(PlaybackController playbackController) {
		listener = playbackController;
	}

	public final void setSubText(String text) {
		if (subText != null && visibleRequested) {
			subText.setVisibility(View.VISIBLE);
			subText.setText(text);
		}
	}

	/**
	 * Code -1 with a non-empty text puts the text into the loading-speed label. Any code with an
	 * empty text uses the default message label. Otherwise the text is shown as is, so show()'s
	 * setMessage(null, 0) gives the default message.
	 */
	public final void setMessage(String text, int code) {
		if (titleText != null) {
			if (titleText.getVisibility() != View.VISIBLE)
				titleText.setVisibility(View.VISIBLE);

			Context context = getContext();
			if (code == -1 && !Utility.stringIsEmpty(text))
				text = String.format(context.getString(R.string.label_loading_speed), text);
			else if (Utility.stringIsEmpty(text))
				text = context.getString(R.string.label_message_one);

			titleText.setText(text);
		}
	}

	public final void showVolumeIcon(boolean visible) {
		showIcon(R.drawable.icon_volume_mid, visible);
	}

	/**
	 * Unlike setSubText, this ignores visibleRequested. It hides an empty title so the sub text
	 * stands alone.
	 */
	public final void setSubtitle(String text) {
		if (subText != null) {
			subText.setVisibility(View.VISIBLE);
			subText.setText(text);
			if (titleText != null) {
				CharSequence textvalue = titleText.getText();
				if (textvalue == null || Utility.stringIsEmpty(textvalue.toString()))
					titleText.setVisibility(View.GONE);
			}
		}
	}

	public final void showBrightnessIcon(boolean visible) {
		showIcon(R.drawable.icon_light_11, visible);
	}

	public final boolean isShowing() {
		return (getVisibility() == View.VISIBLE);
	}

	/**
	 * Clears the loading request in every case, but hides the view and texts only while no icon
	 * show is pending.
	 */
	public final void dismiss() {
		Utility.LogD("SystemPlayer", "CenterView dismiss called");
		visibleRequested = false;
		if (!pendingShow) {
			setVisibility(View.GONE);
			if (iconView != null)
				iconView.clearAnimation();
			clearText();
		}
	}

	public final void setHintText(String hint) {
		if (titleText != null) {
			if (visibleRequested)
				titleText.setText(hint);
		}
	}

	/**
	 * On TV the overlay stays up with a still play icon; elsewhere only the request flag and the
	 * texts are cleared.
	 */
	public final void showTvIdle() {
		visibleRequested = false;
		if (Utility.isTV()) {
			setVisibility(View.VISIBLE);
			if (iconView != null) {
				iconView.clearAnimation();
				iconView.setImageResource(R.drawable.icon_play);
			}
		}
		clearText();
	}

	public final void setHint(String hint) {
		if (titleText != null) {
			titleText.setText(hint);
		}
	}

	/**
	 * Runs only on the first call after the request is cleared, so repeated calls do not restart
	 * the spin. The icon then spins endlessly at a steady rate. A drawable that is not a bitmap
	 * fails the anti-alias cast, which is caught and logged.
	 */
	public final void show() {
		if (!visibleRequested) {
			visibleRequested = true;
			setVisibility(View.VISIBLE);
			if (iconView != null) {
				if (brightnessIcon != null)
					brightnessIcon.setVisibility(View.VISIBLE);
				if (defaultIcon != null) {
					iconView.setImageDrawable(defaultIcon);
				} else if (iconMode == 0) {
					iconView.setImageResource(R.drawable.moli_loading_p);
				} else if(iconMode == 1) {
					iconView.setImageResource(R.drawable.moli_loading_l);
					setMessage(null, 0);
				}
				iconView.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_linear);
				try {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) iconView.getDrawable();
					if (bitmapDrawable != null)
						bitmapDrawable.setAntiAlias(true);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				animation.setInterpolator(new LinearInterpolator());
				animation.setRepeatCount(-1);
				iconView.startAnimation(animation);
			}
		}
	}

	public final void forceDismiss() {
		pendingShow = false;
		dismiss();
	}

	@Override
	protected void onDetachedFromWindow() {
		listener = null;
		titleText = null;
		if (iconView != null) {
			iconView.clearAnimation();
			iconView = null;
		}
		subText = null;
		brightnessIcon = null;
		if (hideRunnable != null) {
			removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
		removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			titleText = (TextView) findViewById(R.id.view_player_text);
			iconView = (ImageView) findViewById(R.id.view_player_icon);
			// Kept for show() as the preferred loading image. This line assumes the layout
			// contains the icon view.
			defaultIcon = iconView.getDrawable();

			subText = (TextView) findViewById(R.id.view_player_battery_text);
			if (subText != null)
				subText.setVisibility(View.GONE);
			brightnessIcon = (ImageView) findViewById(R.id.view_player_battery);
			if (brightnessIcon != null)
				brightnessIcon.setVisibility(View.GONE);
		}
		super.onFinishInflate();
	}
}
