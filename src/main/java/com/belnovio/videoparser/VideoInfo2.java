package com.belnovio.videoparser;

/**
 * The VIDEOINFO values of a hunantv page, as HunanTvParser reads them.
 */
final class VideoInfo2 {
	final HunanTvParser parser;
	public String type;
	public String year;
	public String site;
	public String path;
	public String vid;
	public String cid;
	public String playerTid;
	public String playerCid;
	public String playerFid;
	public String definition;
	public String code;
	public String file;
	public String limitRate;
	public String nextUrl;
	public String referer;

	VideoInfo2(HunanTvParser parser, byte unused) {
		this.parser = parser;
	}
}
