/*
 * Receives the home text fetched by HomeDataCache.load and replaces the held page only with a
 * changed, non-empty one.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class HomeDataCallback implements AsyncRequest {
	final AsyncRequest request;
	final HomeDataCache owner;

	HomeDataCallback(HomeDataCache homeDataCache, AsyncRequest asyncRequest) {
		this.owner = homeDataCache;
		this.request = asyncRequest;
	}

	@Override
	public final void RequestComplete(Object context, Object result) {
		if (result != null && result instanceof String) {
			HomePage homePage = new HomePage(this.owner, (String) result);
			// Only a response with tiles counts as a successful fetch and restarts the 300-second
			// window in load.
			if (homePage.getTileCount() > 0) {
				this.owner.lastFetchTime = System.currentTimeMillis();
				// An equal page is neither stored nor announced. A changed one is saved to
				// home.json and, for refreshes without a callback, broadcast as
				// notify_homedata_changed.
				if (!homePage.equals(this.owner.data)) {
					synchronized (this.owner.lock) {
						this.owner.data = homePage;
						Utility.saveFile(HomeDataCache.getHomeFilePath(), (String) result);
						if (this.request == null) {
							ObserverManager.getInstance().notify("notify_homedata_changed", null, this.owner.data);
						}
					}
				}
			}
		}

		// A caller gets the held data, old or new, even when the response did not parse.
		if (this.request != null) {
			this.request.RequestComplete(context, this.owner.data);
		}
	}

	@Override
	public final void RequestError(Object context, int code, String message) {
		// Errors are reported as success with whatever data is held, possibly null.
		if (this.request != null) {
			this.request.RequestComplete(context, this.owner.data);
		}
	}
}
