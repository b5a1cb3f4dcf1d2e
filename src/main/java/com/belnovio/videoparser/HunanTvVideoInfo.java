/*
 * Holds the strings read from a hunantv page's VIDEOINFO block, together with the parser that
 * created it; each field is null until HunanTvParser sets it.
 */
package com.belnovio.videoparser;

/**
 * The VIDEOINFO values of a hunantv page, as HunanTvParser reads them.
 */
final class HunanTvVideoInfo {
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

	HunanTvVideoInfo(HunanTvParser parser, byte unused) {
		this.parser = parser;
	}
}
