package com.belnovio.p2pplayer;

/**
 * Runs GxtvResolver.parseUrl on the thread that resolve starts. Any failure still leaves a result, so the
 * owner counts as resolved.
 */
final class GxtvTask implements Runnable {
	final GxtvResolver owner;
	final String url;

	GxtvTask(GxtvResolver owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			owner.parseUrl(url);
		} catch (Throwable e) {
			owner.setResultUrl("error://Throwable");
		}
	}
}
