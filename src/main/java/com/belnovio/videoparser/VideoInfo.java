/*
 * Carries scraped ids between parsing steps; fields start empty except config, a fixed prefix sent
 * with statistics.
 */
package com.belnovio.videoparser;

final class VideoInfo {
	final VideoParser outerParser;

	public VideoInfo(VideoParser outerParser) {
		this.outerParser = outerParser;
		url = "";
		config = "mplay_";
		mediaId = "";
		videoId = "";
		hashId = "";
		episode = "";
	}
	
	public String url;
	public String config;
	public String mediaId;
	public String videoId;
	public String hashId;
	public String episode;
}
