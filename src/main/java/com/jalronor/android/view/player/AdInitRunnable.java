/*
 * The same object sets up the ad layer and also handles clicks on both ad views.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.belnovio.android.ads.AdTrigger;
import com.belnovio.android.util.ObserverManager;

/**
 * Runs once the ad layer is on screen: the ad hides until a slot comes, clicks reach the slot's
 * action and the close button, the layer follows the player (new items, pause and resume), and the
 * pre-roll of the opening screen is asked for.
 */
final class AdInitRunnable implements Runnable, View.OnClickListener {
	final AdPlayerUI ui;

	AdInitRunnable(AdPlayerUI ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		// The ad is hidden before the listeners and the pre-roll request are in place.
		ui.hideAd();
		if (ui.adView != null)
			ui.adView.setOnClickListener(this);
		if (ui.adCloseView != null)
			ui.adCloseView.setOnClickListener(this);
		// Both notifications go to the same observer, which tells an item change from a play state
		// change by its name.
		ObserverManager.getInstance().addObserver("notify_player_playitem_changed", ui.playerObserver);
		ObserverManager.getInstance().addObserver("notify_playstate_changed", ui.playerObserver);
		ui.showAd(AdTrigger.PPrem);
	}

	@Override
	public final void onClick(View v) {
		// The close button only hides the ad; any other click runs the current slot's action when
		// there is one.
		if (v == ui.adCloseView)
			ui.hideAd();
		else if (ui.slot != null && ui.slot.clickAction != null)
			ui.slot.clickAction.execute();
	}
}
