/*
 * The same instance runs twice: the background run fetches the slots and picks one, then reposts
 * itself to the UI thread, where the filled slot field makes it show that slot.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.ads.AdTrigger;
import com.belnovio.android.ads.ImageAdResource;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import org.json.JSONArray;

/**
 * Asks the ad server (the "addomain" setting) for the slots of a trigger, a JSON array of slots,
 * and downloads the first one whose first resource is an image; the ad layer then shows it on the
 * UI thread. No slot, or no image, shows nothing.
 */
final class AdLoadTask implements Runnable {
	final AdPlayerUI ui;
	final AdTrigger trigger;
	private AdSlot slot = null;

	AdLoadTask(AdPlayerUI ui, AdTrigger trigger) {
		this.ui = ui;
		this.trigger = trigger;
	}

	@Override
	public final void run() {
		// A slot already set means the background step is done, so this is the UI-thread run.
		if (slot != null) {
			ui.showSlot(slot, trigger);
			return;
		}
		// The request carries the trigger's code and the app's arguments, and the domain comes
		// from the config.
		String text = HttpRequest.httpRequestString(String.format("http://%s/ad.aspx?trigger=%d&%s",
				AppConfig.getAdDomain(), trigger.getCode(), AppConfig.getArguments()));
		// Text that cannot be parsed, or a bad slot, ends the search without an error, and a slot
		// already chosen is kept.
		try {
			JSONArray slots = new JSONArray(text);
			// The loop stops at the first usable slot.
			for (int i = 0; i < slots.length() && slot == null; i++) {
				AdSlot candidate = new AdSlot(slots.getJSONObject(i));
				if (candidate.resources.isEmpty() || !(candidate.resources.get(0) instanceof ImageAdResource))
					continue;
				// prepare is called before isReady is checked; a slot whose image is not ready is
				// skipped and the next one is tried.
				candidate.prepare();
				if (((ImageAdResource) candidate.resources.get(0)).isReady())
					slot = candidate;
			}
		} catch (Exception e) {
		}
		// Only a found slot reaches the UI thread.
		if (slot != null)
			Utility.runInUIThread(this);
	}
}
