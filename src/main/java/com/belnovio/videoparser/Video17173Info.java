/*
 * Holds the scraped video id, which starts empty, alongside its parser.
 */
package com.belnovio.videoparser;

public final class Video17173Info {
	final Video17173Parser outerParser;

	public Video17173Info(Video17173Parser outerParser) {
		this.outerParser = outerParser;
		videoId = "";
	}

	public String videoId;
}
