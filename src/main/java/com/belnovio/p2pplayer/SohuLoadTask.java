/*
 * Body of the background thread for SohuLiveParser's open: applyExpiry, then fillStats.
 */
package com.belnovio.p2pplayer;

/**
 * Runs SohuLiveParser.applyExpiry on the thread that open starts, then fills the stats. Any failure still leaves a
 * result, so the owner turns ready.
 */
final class SohuLoadTask implements Runnable {
	final SohuLiveParser owner;
	final String url;

	SohuLoadTask(SohuLiveParser owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			owner.applyExpiry(url);
			owner.fillStats();
		} catch (Throwable e) {
			// A failure in applyExpiry also skips fillStats for this run.
			owner.playUrl = "error://Throwable";
		}
	}
}
