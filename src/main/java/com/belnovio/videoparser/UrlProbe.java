/*
 * Checks one URL on the thread that runs it; callers poll isFinished, then read isReachable.
 */
package com.belnovio.videoparser;

/**
 * Tells, on its own thread, whether a URL answers.
 */
final class UrlProbe implements Runnable {
	private final String url;
	private volatile boolean finished;
	private volatile boolean reachable;

	UrlProbe(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		reachable = new HttpClient().isReachable(url);
		// Set after reachable, and both are volatile, so a reader that sees finished also sees the
		// result.
		finished = true;
	}

	boolean isFinished() {
		return finished;
	}

	boolean isReachable() {
		return reachable;
	}

	String getUrl() {
		return url;
	}
}
