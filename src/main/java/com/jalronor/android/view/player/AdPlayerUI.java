package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnovio.android.ads.AdResource;
import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.ads.AdTrigger;
import com.belnovio.android.ads.ImageAdResource;
import com.belnovio.android.log.LogUtil;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.util.ArrayList;

/**
 * The ad layer of the player screen: it shows the ad slot of a trigger (the pre-roll as the screen
 * opens and as each item starts, the pause ad while the user has paused) over the video, the
 * slot's image as the ad view's background, where the slot places it, with a tip that counts down
 * the slot's time. Clicking the ad runs the slot's click action; the close button hides it.
 */
public class AdPlayerUI extends FrameLayout {
	View adView;
	TextView adTextView;
	View adCloseView;
	/** The trigger whose slot is asked for or shown; the slot shown, null while none shows. */
	AdTrigger trigger = AdTrigger.None;
	AdSlot slot;
	final MRObserver playerObserver = new AdPlayerObserver(this);
	public AdPlayerUI(Context context) {
		super(context);
	}

	public AdPlayerUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdPlayerUI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public final void showAdTip(int remainCount) {
		// Posted, so the tip update runs on the UI thread queue.
		post(new AdTipRunnable(this, remainCount));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Initialisation is posted so it runs after attachment has finished.
		post(new AdInitRunnable(this));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		ObserverManager.getInstance().removeObserver(playerObserver);
		super.onDetachedFromWindow();
	}

	/** Asks the ad server for the trigger's slot; it shows once its image is here. */
	public final void showAd(AdTrigger trigger) {
		hideAd();
		this.trigger = trigger;
		Utility.runInBackgroundAsync(new AdLoadTask(this, trigger));
	}

	/** Shows the slot loaded for the trigger, unless another trigger has come meanwhile. */
	final void showSlot(AdSlot slot, AdTrigger trigger) {
		if (trigger != this.trigger || adView == null)
			return;
		ImageAdResource image = (ImageAdResource) slot.resources.get(0);
		adView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(image.localPath)));
		LayoutParams lp = new LayoutParams(slot.width > 0 ? slot.width : LayoutParams.WRAP_CONTENT,
				slot.height > 0 ? slot.height : LayoutParams.WRAP_CONTENT, slot.gravity);
		lp.setMargins(slot.left, slot.top, slot.right, slot.bottom);
		adView.setLayoutParams(lp);
		adView.setVisibility(View.VISIBLE);
		this.slot = slot;
		slot.lastShownTime = System.currentTimeMillis();
		LogUtil.sendAdLog(slot.log);
		ArrayList logs = new ArrayList();
		for (Object resource : slot.resources)
			if (!Utility.stringIsEmpty(((AdResource) resource).logUrl))
				logs.add(((AdResource) resource).logUrl);
		LogUtil.sendAdLog(logs);
		showAdTip(slot.getTotalDuration());
	}

	final void hideAd() {
		slot = null;
		trigger = AdTrigger.None;
		if (adView != null)
			adView.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode the child references stay null.
		if (isInEditMode()) {
			return;
		}
		adTextView = (TextView)findViewById(R.id.view_ad_text);
		adView = findViewById(R.id.view_ad_layout);
		adCloseView = findViewById(R.id.view_ad_close);
	}
}
