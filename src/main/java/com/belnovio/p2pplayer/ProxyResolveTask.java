package com.belnovio.p2pplayer;

/**
 * Runs ProxyStreamSource.resolve on the thread that start2 starts, then records the result. Any
 * failure still leaves a result, so the owner turns ready.
 */
final class ProxyResolveTask implements Runnable {
	final ProxyStreamSource owner;
	final String url;

	ProxyResolveTask(ProxyStreamSource owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			owner.resolve(url);
			owner.reportStats();
		} catch (Throwable e) {
			owner.setResolvedUrl("error://Throwable");
		}
	}
}
