/*
 * Holds the two checkout parameters whose concatenation parse hashes into the signing key.
 */
package com.belnovio.videoparser;

final class CheckOutInfo {
	final KankanParser owner;
	CheckOutInfo(KankanParser paramKankanParser) {
        this.owner = paramKankanParser;
    }
	
	public String firstParam;
	
	public String secondParam;
}
