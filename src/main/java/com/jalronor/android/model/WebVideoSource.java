/*
 * Describes one source of a web video: its page url, site, media id, definition and decode type,
 * plus a sort id and a parse status that change later. Through IParseSource it is the input the
 * parser plugins take, giving them the page url and the definition as a VideoDefinition.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One definition (vd) of a web video on one site. Its page url is what the parser plugins parse,
 * and the sort id orders sources, best first.
 */
public class WebVideoSource extends PlaySource implements IParseSource {
	public enum WebVideoSourceStatus {
		None, Parsing, Succeeded, Failed
	}

	private final String siteName;
	private final String siteUrl;
	private final int id;
	/**
	 * Zero until setSortId is called.
	 */
	private int sortId;
	/**
	 * Starts at None. WebVideoUrlParserManager sets Parsing and then Succeeded or Failed, and
	 * WebVideoSourceOrder passes over Failed sources.
	 */
	private WebVideoSourceStatus parserStatus = WebVideoSourceStatus.None;

	/**
	 * id is the media id; decodeType -1 asks for no particular decode.
	 */
	public WebVideoSource(String pageUrl, String siteName, String siteUrl, int id, int vd, int decodeType) {
		this.pageUrl = pageUrl;
		this.siteName = siteName;
		this.siteUrl = siteUrl;
		this.id = id;
		this.vd = vd;
		this.decodeType = decodeType;
	}

	/**
	 * Sorts by sort id, ascending or, with ascending false, best first.
	 */
	public static void sortWebVideoSourceItems(ArrayList sources, boolean ascending) {
		// The caller's list is sorted in place.
		Collections.sort(sources, new SourceSortComparator(ascending));
	}

	public int getId() {
		return id;
	}

	public String getSiteName() {
		return siteName;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	/**
	 * The definition's code with 720P and 1080P folded into HD2 and BluRay, so higher is better.
	 */
	public int getSortIdByVd() {
		return VideoDefinition.merge(vd);
	}

	public WebVideoSourceStatus getParserStatus() {
		return parserStatus;
	}

	public void setParserStatus(WebVideoSourceStatus parserStatus) {
		this.parserStatus = parserStatus;
	}

	@Override
	public String getParseSource() {
		return pageUrl;
	}

	@Override
	public VideoDefinition getParseResolution() {
		// valueOfInt maps the int code vd to the enum the parser expects.
		return VideoDefinition.valueOfInt(vd);
	}
}
