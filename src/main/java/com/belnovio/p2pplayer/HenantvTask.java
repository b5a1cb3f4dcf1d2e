/*
 * Wraps one parse of url as the body of a single background thread.
 */
package com.belnovio.p2pplayer;

/**
 * Runs HenantvResolver.parseUrl on the thread that resolve starts. Any failure still leaves a result, so the
 * owner counts as resolved.
 */
final class HenantvTask implements Runnable {
	final HenantvResolver owner;
	final String url;

	HenantvTask(HenantvResolver owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			owner.parseUrl(url);
		} catch (Throwable e) {
			// Catching Throwable rather than Exception means errors also end in this marker
			// instead of silently ending the thread.
			owner.resultUrl = "error://Throwable";
		}
	}
}
