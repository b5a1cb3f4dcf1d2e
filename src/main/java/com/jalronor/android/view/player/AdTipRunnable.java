/*
 * Each tick is a new instance with a count one lower, tied to the slot that was current when it
 * was created.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.ads.AdSlot;
import com.jalronor.android.R;

/**
 * Shows the seconds left of the slot on screen and counts down once a second; at zero the ad
 * hides. A slot that is no longer shown stops its count.
 */
final class AdTipRunnable implements Runnable {
	final AdPlayerUI ui;
	final int remainCount;
	final AdSlot slot;

	AdTipRunnable(AdPlayerUI ui, int remainCount) {
		this.ui = ui;
		this.remainCount = remainCount;
		// The slot is captured now, so if the slot changes later this tick and every later one
		// stop.
		this.slot = ui.slot;
	}

	@Override
	public final void run() {
		if (slot == null || ui.slot != slot)
			return;
		if (remainCount <= 0) {
			ui.hideAd();
			return;
		}
		if (ui.adTextView != null)
			ui.adTextView.setText(ui.getContext().getString(R.string.ad_tip, remainCount));
		// Example: a start at 5 shows 5, 4, 3, 2 and 1 one second apart, then the tick at 0 hides
		// the ad.
		ui.postDelayed(new AdTipRunnable(ui, remainCount - 1), 1000);
	}
}
