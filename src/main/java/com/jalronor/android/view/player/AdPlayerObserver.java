/*
 * One class plays two roles: the instance built without a trigger is the registered observer, and
 * each notification creates a new instance with a trigger that runs on the UI thread.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.ads.AdTrigger;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

/**
 * Follows the player for the ad layer: each new item asks for its pre-roll; a pause that the user
 * made (the screen still in front) asks for the pause ad, and playing on hides it.
 */
final class AdPlayerObserver implements MRObserver, Runnable {
	final AdPlayerUI ui;
	private final AdTrigger trigger;

	AdPlayerObserver(AdPlayerUI ui) {
		this(ui, null);
	}

	private AdPlayerObserver(AdPlayerUI ui, AdTrigger trigger) {
		this.ui = ui;
		this.trigger = trigger;
	}

	@Override
	public void notify(String name, Object sender, Object data) {
		AdTrigger next = null;
		// Precedence: an item change always means pre-roll; otherwise data TRUE gives None, which
		// can only hide.
		if ("notify_player_playitem_changed".equals(name))
			next = AdTrigger.PPrem;
		else if (Boolean.TRUE.equals(data))
			next = AdTrigger.None;
		else if (sender instanceof PlayerManager && ((PlayerManager) sender).isPrepared() && !((PlayerManager) sender).isStopped()
				&& !(ui.getContext() instanceof MRBaseActivity && ((MRBaseActivity) ui.getContext()).isPaused()))
			next = AdTrigger.PPause;
		if (next != null)
			Utility.runInUIThread(new AdPlayerObserver(ui, next));
	}

	@Override
	public void run() {
		// None hides the ad only when the trigger on show is PPause, so playing on does not remove
		// a pre-roll.
		if (trigger != AdTrigger.None)
			ui.showAd(trigger);
		else if (ui.trigger == AdTrigger.PPause)
			ui.hideAd();
	}
}
