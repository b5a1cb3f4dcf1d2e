/*
 * Load listener that forwards a successful result to observers as notify_episodelist_changed,
 * together with the index it was built with; load errors are ignored.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;

final class EpisodeListNotifier implements WebVideoContext.OnLoadContextListener {

	final WebVideoContext context;
	final int index;

	EpisodeListNotifier(WebVideoContext context, int index) {
		super();
		this.context = context;
		this.index = index;
	}

	@Override
	public final void OnLoadSuccess(Object result) {
		ObserverManager.getInstance().notify("notify_episodelist_changed", index, result);
	}

	@Override
	public final void OnLoadError(int errorCode, String error) {

	}
}
