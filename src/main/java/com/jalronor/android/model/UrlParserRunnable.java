/*
 * Starts source lookup for the manager's play item by building a source-info URL from its video,
 * collection and episode ids and its episode, then loading it with HttpLoader, passing the
 * manager.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;

final class UrlParserRunnable implements Runnable {

	final WebVideoUrlParserManager manager;

	UrlParserRunnable(WebVideoUrlParserManager manager) {
		super();
		this.manager = manager;
	}

	public final void run() {
		try {
			String link = null;
			if (manager.playItem != null)
				link = AppConfig.getSourceInfoUrl(manager.playItem.getWebVideoId(),
						manager.playItem.getCollectionId(), manager.playItem.getEpisodeId(), manager.playItem.getEpisode());
			// With no play item the link stays null. If a listener exists, it gets the
			// request-complete, failed and complete callbacks, in that order, instead of a load.
			if (Utility.stringIsEmpty(link) && manager.listener != null) {
				manager.listener.urlParserRequestComplete(null, null);
				manager.listener.urlParserFailed(manager.playItem, null);
				manager.listener.urlParserComplete(manager.playItem);
			} else {
				HttpLoader.load(link, manager, 0);
			}
		} catch (Exception e) {
		}
	}
}
