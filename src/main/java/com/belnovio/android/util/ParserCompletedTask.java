/*
 * Holds the four values of one finished-parser report and sends them as a "parser_completed" event
 * when run, on whatever thread runs it.
 */
package com.belnovio.android.util;

/**
 * Reports that a video parser finished with a page: the parser source, the page URL, the status
 * of the page animation and how the parser was injected.
 */
final class ParserCompletedTask implements Runnable {
	/**
	 * Fields are set once in the constructor, so a later run reports the values as they were when
	 * the task was built.
	 */
	final String source;
	final String url;
	final int animateStatus;
	final String injectType;

	ParserCompletedTask(String source, String url, int animateStatus, String injectType) {
		this.source = source;
		this.url = url;
		this.animateStatus = animateStatus;
		this.injectType = injectType;
	}

	@Override
	public final void run() {
		EventLogSender.send("parser_completed", source, url, animateStatus, injectType);
	}
}
