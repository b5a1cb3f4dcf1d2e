/*
 * Holds the two sub-video ids from KankanParser.fetchSubInfo; both start as empty strings, never
 * null.
 */
package com.belnovio.videoparser;

public final class SubVideoIds {
	public String surlId;
	public String msurlId;
	final KankanParser parser;

	public SubVideoIds(final KankanParser parser) {
		this.parser = parser;
		this.msurlId = "";
		this.surlId = "";
	}

}
