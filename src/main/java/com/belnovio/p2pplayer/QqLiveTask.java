/*
 * Body of the background thread for QqLivePlayer's open: loadPlayUrl, then fillStats.
 */
package com.belnovio.p2pplayer;

/**
 * Runs QqLivePlayer.loadPlayUrl on the thread that open starts, then fills the stats. Any failure still leaves a
 * result, so the owner turns ready.
 */
final class QqLiveTask implements Runnable {
	final QqLivePlayer owner;
	final String url;

	QqLiveTask(QqLivePlayer owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			owner.loadPlayUrl(url);
			owner.fillStats();
		} catch (Throwable e) {
			// The marker goes through setPlayUrl rather than a field, and fillStats is skipped
			// once loading fails.
			owner.setPlayUrl("error://Throwable");
		}
	}
}
